/*
 * Sends recording transcripts to a remote chat-completions endpoint to produce minutes, cleaned-up
 * text or a short title. Each public method wraps its work in runTask, which times and logs it and
 * rethrows any failure. Long input is first split by chunk, and each piece is sent to chat in its
 * own blocking, sequential HTTP call. chat posts a system prompt and user text and returns the
 * first choice's content. It throws on a non-2xx status, on a missing choice and on blank content,
 * so any one failed call aborts the whole task.
 */
package com.galmetra.audiobox.transcription

import android.util.Log
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject

/**
 * 调用火山方舟（豆包）对话接口做摘要。
 * OpenAI 兼容协议：POST https://ark.cn-beijing.volces.com/api/v3/chat/completions
 * Bearer API Key 鉴权，纯 HttpURLConnection 实现。
 */
class ArkSummarizer(
    private val apiKey: String,
    private val model: String, // 推理接入点 ID
) {

    /**
     * 摘要：产出「概要 + 关键要点 + 决策 + 待办」。
     * 短稿一次调用，长稿 map-reduce（关键要点分段抽取 → 汇总再写全文），共 段数+1 次调用。
     */
    fun summarize(text: String): String = runTask("summary", text) {
        // The text goes in unchanged when it fits, so short input costs exactly one call.
        val chunks = chunk(text, SUMMARIZE_CHUNK_CHARS)
        if (chunks.size == 1) {
            return@runTask chat("summary", SUMMARY_PROMPT, text)
        }
        // map：每段独立抽取关键要点
        Log.i(TAG, "summary map-reduce chunks=${chunks.size} (calls=${chunks.size + 1})")
        // Each part is labelled with its position, such as "第2/3段", so the reduce step sees the
        // original order. Three chunks make three map calls plus one reduce call.
        val notes = chunks.mapIndexed { i, c ->
            "【第${i + 1}/${chunks.size}段】\n" +
                chat("summary.part${i + 1}/${chunks.size}", PARTIAL_SUMMARY_PROMPT, c)
        }
        // reduce：基于分段要点汇总成最终纪要
        chat("summary.reduce", REDUCE_PROMPT,
            notes.joinToString("\n\n"))
    }

    /**
     * 原文优化：口语 → 书面语，标点清晰、分段通顺，保留全部内容。
     * 长文按段落切块串行调用。
     */
    fun optimize(text: String): String = runTask("optimize", text) {
        val chunks = chunk(text, OPTIMIZE_CHUNK_CHARS)
        if (chunks.size == 1) {
            return@runTask chat("optimize", OPTIMIZE_PROMPT, text)
        }
        Log.i(TAG, "optimize chunks=${chunks.size}")
        // The parts are rejoined with "\n", which puts back the line break that chunk dropped at
        // each boundary between grouped paragraphs.
        chunks.mapIndexed { i, c ->
            chat("optimize.part${i + 1}/${chunks.size}", OPTIMIZE_PROMPT, c)
        }.joinToString("\n")
    }

    /**
     * 段落感知切块：优先在段落边界（换行处）断开，不截断句子。
     * 单段超过 size 才硬切兜底，永不丢字符。
     */
    private fun chunk(text: String, size: Int): List<String> {
        // Text at or under size is returned whole, including the empty string, which still yields
        // one chunk.
        if (text.length <= size) return listOf(text)
        val out = mutableListOf<String>()
        val cur = StringBuilder()
        // Paragraphs are greedily packed into cur, joined by "\n", until the next one would push
        // it past size.
        for (p in text.split("\n")) {
            if (p.length > size) { // 单段超长：先刷出已攒的，再硬切这一段
                if (cur.isNotEmpty()) { out += cur.toString(); cur.clear() }
                var i = 0
                // An oversized paragraph is sliced into pieces of exactly size chars, with a
                // shorter tail. For example, 120,000 chars at 50,000 gives 50,000, 50,000 and
                // 20,000.
                while (i < p.length) { out += p.substring(i, minOf(i + size, p.length)); i += size }
                continue
            }
            // The +1 counts the newline that would join p to cur. With size 10, "bbbbbb" followed
            // by "cc" needs 6+2+1=9 chars and stays in the same chunk, while "aaaa" followed by
            // "bbbbbb" needs 11 and forces a flush first.
            if (cur.isNotEmpty() && cur.length + p.length + 1 > size) { out += cur.toString(); cur.clear() }
            if (cur.isNotEmpty()) cur.append("\n")
            cur.append(p)
        }
        // This flushes the last partly filled chunk, which the loop never flushes itself.
        if (cur.isNotEmpty()) out += cur.toString()
        return out
    }

    /** 生成标题：换行并成空格，去掉文件名非法字符和句号，最多 20 字，可作为文件名 */
    fun title(text: String): String = runTask("title", text) {
        // Only the first 4000 chars are sent. Line breaks become spaces, and filename-illegal
        // characters and full stops are removed before the result is cut to 20 chars. The final
        // trim drops any space left at the cut.
        chat("title", TITLE_PROMPT, text.take(4000))
            .trim()
            .replace(Regex("[\\r\\n]+"), " ")
            .replace(Regex("""[\\/:*?"<>|]"""), "")
            .replace("。", "")
            .take(20)
            .trim()
    }

    private fun <T> runTask(task: String, input: String, block: () -> T): T {
        val t0 = System.currentTimeMillis()
        Log.i(TAG, "$task start model=$model inputChars=${input.length}")
        return try {
            val r = block()
            // Only String results report a length; any other type logs -1.
            val outChars = when (r) { is String -> r.length; else -> -1 }
            Log.i(TAG, "$task done in ${System.currentTimeMillis() - t0}ms outChars=$outChars")
            r
        } catch (e: Throwable) {
            // Throwable is caught only to log the elapsed time, then rethrown unchanged to the
            // caller.
            Log.e(TAG, "$task FAILED after ${System.currentTimeMillis() - t0}ms: ${e.message}", e)
            throw e
        }
    }

    /**
     * Builds the JSON body with a low temperature and thinking turned off, then makes one blocking
     * POST. It must run off the main thread.
     */
    private fun chat(label: String, systemPrompt: String, userText: String): String {
        val body = JSONObject().apply {
            put("model", model)
            put("temperature", 0.3)
            // 关闭深度思考，直接输出结果
            put("thinking", JSONObject().put("type", "disabled"))
            put("messages", JSONArray()
                .put(JSONObject().put("role", "system").put("content", systemPrompt))
                .put(JSONObject().put("role", "user").put("content", userText)))
        }
        val t0 = System.currentTimeMillis()
        val conn = URL(ARK_URL).openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.connectTimeout = 30000
        // The read timeout is five minutes to allow for slow generation on large chunks, while
        // connecting may take at most 30 seconds.
        conn.readTimeout = 300000
        conn.setRequestProperty("Content-Type", "application/json")
        conn.setRequestProperty("Authorization", "Bearer $apiKey")
        conn.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }

        // Reading responseCode sends the request and waits for the status line. The later read
        // reuses the cached value.
        val ok = conn.responseCode in 200..299
        val httpCode = conn.responseCode
        val resp = if (ok) conn.inputStream else conn.errorStream
        // On error statuses errorStream may be null, so the body falls back to an empty string
        // rather than throwing.
        val respText = resp?.bufferedReader()?.use { it.readText() }.orEmpty()
        // The connection is closed before parsing, so every later failure works only from the
        // buffered respText.
        conn.disconnect()
        val elapsedMs = System.currentTimeMillis() - t0

        if (!ok) {
            Log.e(TAG, "$label http=$httpCode in ${elapsedMs}ms body=${respText.take(500)}")
            throw RuntimeException("请求失败 ($httpCode): ${respText.take(200)}")
        }
        val root = JSONObject(respText)
        // 诊断信息：usage 中的 token 统计
        val usage = root.optJSONObject("usage")
        // tokens is -1 when usage is absent, so logs can tell a missing count from zero.
        val tokens = usage?.optInt("total_tokens", -1) ?: -1
        val reasoning = usage?.optJSONObject("completion_tokens_details")
            ?.optInt("reasoning_tokens", 0) ?: 0
        val choices = root.optJSONArray("choices")
        // An absent or empty choices array is treated as a failure, not as an empty result.
        if (choices == null || choices.length() == 0) {
            Log.e(TAG, "$label no choices in ${elapsedMs}ms body=${respText.take(500)}")
            throw RuntimeException("无结果")
        }
        val msg = choices.getJSONObject(0).optJSONObject("message")
        // A JSON null content reads as no content, not as the text "null".
        val content = msg?.takeUnless { it.isNull("content") }?.optString("content").orEmpty()
        // Blank content is an error. The length of any reasoning_content is logged to show whether
        // the model spent its output there.
        if (content.isBlank()) {
            val reasoningLen = msg?.optString("reasoning_content").orEmpty().length
            Log.e(TAG, "$label EMPTY content in ${elapsedMs}ms tokens=$tokens reasoning=$reasoning " +
                "reasoningChars=$reasoningLen body=${respText.take(500)}")
            throw RuntimeException("模型返回空内容（tokens=$tokens reasoning=$reasoning）")
        }
        Log.i(TAG, "$label ok in ${elapsedMs}ms inChars=${userText.length} outChars=${content.length} tokens=$tokens reasoning=$reasoning")
        return content
    }

    companion object {
        private const val TAG = "ArkSummarizer"
        private const val ARK_URL = "https://ark.cn-beijing.volces.com/api/v3/chat/completions"
        /**
         * Both limits are counted in UTF-16 chars, not tokens, so one chunk can hold up to 50,000
         * characters of Chinese text.
         */
        private const val SUMMARIZE_CHUNK_CHARS = 50_000 // 摘要每段字符上限
        private const val OPTIMIZE_CHUNK_CHARS = 50_000 // 优化每段字符上限
        private const val TITLE_PROMPT =
            "给下面这段录音内容起一个简洁的中文标题，概括其核心主题，8到16个字以内，" +
            "不要标点符号、书名号或引号，不要加“标题：”之类前缀。只输出标题本身。"
        private const val SUMMARY_PROMPT =
            "你是顶尖的会议/录音纪要专家，擅长从零散口语中提炼出清晰、可执行的纪要。\n" +
            "下面是一段录音的转写文本，可能有识别错误、错别字和大量口语，请先结合上下文在心里理解其真实意思" +
            "（纠正明显识别错误，还原专有名词），但不要臆造、不要脑补没说过的内容；若文本按“说话人1/2：”分行，" +
            "请据此区分不同发言人的立场与观点。\n\n" +
            "然后生成一份结构清晰、信息完整、可直接使用的中文纪要（纯文本，不要用 #、* 等 Markdown 符号），" +
            "严格按以下几节组织：\n\n" +
            "概要\n" +
            "用两到四句话说清：这是什么场景/主题、讨论的目的、以及最核心的结论或进展。\n\n" +
            "关键要点\n" +
            "分条列出（每条以“· ”开头，按逻辑或时间顺序），要具体、有信息量，务必保留一切关键细节：数字、金额、比例、时间/日期、地点、人名、公司/产品/专有名词、条件与因果。严禁泛泛而谈或写空话；同一要点不要重复。\n\n" +
            "决定与结论\n" +
            "逐条写明已经拍板的决定、达成的共识或明确结论；若确实没有，写“无”。\n\n" +
            "待办事项\n" +
            "逐条列出行动项，格式为【负责人 · 具体要做的事 · 截止时间】；信息缺失的字段留空但保留条目；若通篇没有任何行动项，则整节省略。\n\n" +
            "总体要求：忠于原文、宁缺毋滥、不虚构；在保留全部关键信息的前提下尽量精炼。" +
            "若转写很短或没有实质内容，就如实说明“内容过短/无实质信息”，不要强行扩写。" +
            "只输出纪要正文，不要复述原文，不要加开场白或结尾语。"
        private const val PARTIAL_SUMMARY_PROMPT =
            "下面是一段较长录音的其中一部分转写文本。请从中提取所有有信息量的要点，" +
            "分条列出（每条以“· ”开头），保留数字、时间、人名、地点、专有名词、决定和待办等关键细节，" +
            "不要写总起概述、不要评价，后续会与其他部分的要点合并。只输出要点条目。"
        /**
         * The reduce prompt ends with the full SUMMARY_PROMPT, so merged notes come back in the
         * same sections as a single-call summary.
         */
        private const val REDUCE_PROMPT =
            "下面是同一段录音按先后顺序切分后、各部分分别提取的要点笔记。请把它们合并、去重、" +
            "按逻辑重新组织成一份完整连贯的中文纪要，不要遗漏任何关键信息（数字、时间、人名、决定、待办等），" +
            "不要虚构。\n\n" + SUMMARY_PROMPT
        private const val OPTIMIZE_PROMPT =
            "你是文字整理助手。下面是一段口语录音的转写文本。请把它整理成通顺、清晰的书面表达：\n" +
            "- 去掉口头语和语气词（如“嗯、啊、呃、那个、就是、然后然后”等）、重复和明显口误；\n" +
            "- 纠正明显的识别错别字，补全标点，合理分段；\n" +
            "- 若按“说话人1/2：”分行，保留发言人区分。\n" +
            "要求：忠实保留原意和全部信息，不要总结、不要遗漏内容、不要新增内容或观点。只输出整理后的正文。"
    }
}
