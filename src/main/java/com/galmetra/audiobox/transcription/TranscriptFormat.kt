/*
 * Converts backend utterances into timestamped text lines and then treats those lines as a
 * timeline, shifting, indexing, segmenting and merging them by their leading stamp. The
 * TIMESTAMP_PREFIX pattern and parseStamp are the shared parsing path: stamps are parsed into
 * whole seconds, and callers scale them to milliseconds. render and shiftTimestamps write stamps
 * through formatDuration. The other text helpers read those stamps back with the regex.
 */
package com.galmetra.audiobox.transcription

import com.galmetra.audiobox.ext.formatDuration
import org.json.JSONArray

/**
 * 转写文本的统一格式:每句一行,行首带时间戳
 * (例 `[01:23] 说话人A：正文`)。时间戳只是前缀文本。
 */
object TranscriptFormat {

    /** 后端返回的一个 utterance。 */
    data class Utterance(val text: String, val startMs: Long, val speaker: String = "")

    /**
     * Integer division drops sub-second precision, so 83500 ms is rendered from 83 seconds.
     */
    private fun stamp(startMs: Long): String =
        "[" + (startMs / 1000).toInt().formatDuration() + "]"

    /**
     * 把说话人段落渲染成带时间戳的纯文本:
     * 每句一行,换说话人时带说话人标签。
     */
    fun render(utterances: List<Utterance>): String {
        var lastSpeaker: String? = null
        val lines = utterances.mapNotNull { u ->
            val text = u.text.trim()
            if (text.isEmpty()) return@mapNotNull null
            // Only a change from the last labelled speaker adds a label, and empty speakers leave
            // lastSpeaker unchanged. For speakers A, "", A, only the first line gets a label.
            val prefix = if (u.speaker.isNotEmpty() && u.speaker != lastSpeaker) {
                lastSpeaker = u.speaker
                "说话人${u.speaker}："
            } else {
                ""
            }
            "${stamp(u.startMs)} $prefix$text"
        }
        return lines.joinToString("\n")
    }

    // 行首 [mm:ss] 或 [hh:mm:ss] 时间戳
    private val TIMESTAMP_PREFIX =
        Regex("""^\[\d{1,2}:\d{2}(?::\d{2})?]\s*""", RegexOption.MULTILINE)

    /** 去掉文本里所有行首时间戳。 */
    fun stripTimestamps(text: String): String = text.replace(TIMESTAMP_PREFIX, "")

    /** 文本是否带有行首时间戳。 */
    fun hasTimestamps(text: String): Boolean = TIMESTAMP_PREFIX.containsMatchIn(text)

    /**
     * 把每行行首时间戳整体平移 [offsetMs] 毫秒。无时间戳的行原样保留。
     */
    fun shiftTimestamps(text: String, offsetMs: Long): String {
        // Zero or negative offsets return the text unchanged.
        if (offsetMs <= 0) return text
        return text.lines().joinToString("\n") { line ->
            val m = TIMESTAMP_PREFIX.find(line)
            val ms = m?.value?.let { parseStamp(it) }
            // parseStamp yields seconds, so the value is scaled up before the offset is added. For
            // example, [01:23] with 2500 ms gives 85500 / 1000, which is 85 seconds.
            if (m == null || ms == null) line
            else "[" + ((ms * 1000 + offsetMs) / 1000).toInt().formatDuration() + "] " +
                line.removeRange(m.range)
        }
    }

    /** 一行行首的时间戳(毫秒);无时间戳返回 null。 */
    fun lineTimeMs(line: String): Long? {
        val m = TIMESTAMP_PREFIX.find(line) ?: return null
        // Only a stamp at the very start of the line counts.
        if (m.range.first != 0) return null
        return parseStamp(m.value)?.times(1000)
    }

    /**
     * 文本覆盖的转写分段索引集合(按行内时间戳所在段落)。
     * [segmentMs] 为单段时长(毫秒)。无时间戳返回空集。
     */
    fun segmentsWithContent(text: String, segmentMs: Long): Set<Int> {
        if (segmentMs <= 0) return emptySet()
        val set = HashSet<Int>()
        for (line in text.lineSequence()) {
            val t = lineTimeMs(line) ?: continue
            // For example, a stamp at 125000 ms with 60000 ms segments lands in segment 2.
            set.add((t / segmentMs).toInt())
        }
        return set
    }

    /**
     * 按时间戳把两段转写合并成一个时间轴:两边都有行首时间戳时,
     * 先按时间、再按原序排序;任一无时间戳时退化为换行拼接。
     */
    fun mergeByTimestamp(existing: String, addition: String): String {
        // 排序项:行的绝对时间 + 原序(同时间戳保持原顺序)
        data class Entry(val timeMs: Long, val order: Int, val line: String)

        return when {
            existing.isBlank() -> addition
            addition.isBlank() -> existing
            !hasTimestamps(existing) || !hasTimestamps(addition) ->
                existing.trimEnd() + "\n" + addition.trimStart()
            else -> buildList<Entry> {
                var seq = 0
                for (text in listOf(existing, addition)) {
                    // carry restarts at 0 for each text, so lines before the first stamp sort at
                    // time 0. seq keeps counting across both texts, so at equal times the existing
                    // lines come before the added ones.
                    var carry = 0L // 无时间戳的续行跟随上一戳,稳定排序保持原序
                    for (raw in text.lineSequence()) {
                        if (raw.isBlank()) continue
                        carry = lineTimeMs(raw) ?: carry
                        add(Entry(carry, seq++, raw))
                    }
                }
            }.sortedWith(compareBy({ it.timeMs }, { it.order }))
                .joinToString("\n") { it.line }
        }
    }

    private fun parseStamp(stamp: String): Long? {
        // Strips the brackets and any trailing whitespace. Returns null if any part is not a
        // number. "[01:23] " becomes 83, and three parts are read as h:m:s.
        val digits = stamp.trim().removePrefix("[").substringBefore(']').split(':')
        val nums = digits.map { it.toLongOrNull() ?: return null }
        return when (nums.size) {
            2 -> nums[0] * 60 + nums[1]
            3 -> nums[0] * 3600 + nums[1] * 60 + nums[2]
            else -> null
        }
    }

    /** 解析后端 `utterances` 数组。 */
    fun parseBackendUtterances(array: JSONArray?): List<Utterance> {
        if (array == null) return emptyList()
        return (0 until array.length()).mapNotNull { i ->
            val o = array.optJSONObject(i) ?: return@mapNotNull null
            val text = o.optString("text").trim()
            if (text.isEmpty()) null
            else Utterance(text, o.optLong("start_ms"), o.optString("speaker"))
        }
    }

    /** 当前播放位置对应的段落下标(按段落起始时间匹配)。 */
    fun indexAt(utterances: List<Utterance>, timeMs: Long): Int {
        if (utterances.isEmpty()) return -1
        var idx = 0
        // Keeps the last index whose start is at or before timeMs. If timeMs is before every
        // start, the result stays 0.
        utterances.forEachIndexed { i, u -> if (u.startMs <= timeMs) idx = i }
        return idx
    }
}
