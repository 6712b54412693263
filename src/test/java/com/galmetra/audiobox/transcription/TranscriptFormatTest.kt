/*
 * Checks TranscriptFormat's text rules. It renders utterances as stamped lines with a speaker
 * label only when the speaker changes, strips and shifts stamps, finds which segments hold
 * content, and merges two transcripts by stamp.
 */
package com.galmetra.audiobox.transcription

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class TranscriptFormatTest {
    @Test
    fun rendersOneStampedLinePerUtteranceWithTheSpeakerWhenItChanges() {
        val utterances = TranscriptFormat.parseBackendUtterances(JSONArray()
            .put(JSONObject().put("text", " 你好 ").put("start_ms", 1500).put("speaker", "A"))
            .put(JSONObject().put("text", "  "))
            .put("not an object")
            .put(JSONObject().put("text", "再见").put("start_ms", 3_725_000).put("speaker", "A"))
            .put(JSONObject().put("text", "好").put("start_ms", 3_726_000).put("speaker", "B")))
        // 1500 ms shows as 00:01, and 3,725,000 ms is 1 h 2 min 5 s, so the hour appears. Blank
        // texts and non-objects are skipped, and A's second line repeats no label.
        assertEquals("[00:01] 说话人A：你好\n[1:02:05] 再见\n[1:02:06] 说话人B：好", TranscriptFormat.render(utterances))
    }

    @Test
    fun stripsAndShiftsLineStamps() {
        assertEquals("你好\n再见", TranscriptFormat.stripTimestamps("[00:01] 你好\n[1:02:05]再见"))
        // Shifting by 300,000 ms adds five minutes to each stamp, and lines without a stamp stay
        // as they are.
        assertEquals("[05:01] 你好\n无戳", TranscriptFormat.shiftTimestamps("[00:01] 你好\n无戳", 300_000))
        assertEquals("[00:01] 你好", TranscriptFormat.shiftTimestamps("[00:01] 你好", 0))
        // With 300,000 ms segments, the stamps 00:01 and 10:01 fall in segments 0 and 2. The 05:00
        // stamp sits mid-line, so it doesn't count.
        assertEquals(setOf(0, 2), TranscriptFormat.segmentsWithContent("[00:01] a\n中间 [05:00] b\n[10:01] c", 300_000))
    }

    @Test
    fun mergesByTimeKeepingFollowOnLinesWithTheirStamp() {
        assertEquals(
            "[00:01] 一\n续行\n[05:00] 二\n[10:01] 三",
            TranscriptFormat.mergeByTimestamp("[00:01] 一\n续行\n[10:01] 三", "[05:00] 二"),
        )
        // Blank edges are trimmed, and a blank side yields just the other. [1:2] is not accepted
        // as a stamp.
        assertEquals("甲\n乙", TranscriptFormat.mergeByTimestamp("甲\n", "\n乙"))
        assertEquals("乙", TranscriptFormat.mergeByTimestamp(" ", "乙"))
        assertFalse(TranscriptFormat.hasTimestamps("[1:2] x"))
    }
}
