package com.galmetra.audiobox.transcription

import android.util.Base64
import android.util.Base64OutputStream
import android.util.Log
import com.galmetra.audiobox.helpers.VolcAuth
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import org.json.JSONObject

/**
 * Volcengine asynchronous file-recognition client.
 *
 * - Submit: POST .../api/v3/auc/bigmodel/submit with a base64-in-JSON body and header
 *   X-Api-Sequence: -1. Success is signalled by response header X-Api-Status-Code = 20000000.
 * - Query: POST .../api/v3/auc/bigmodel/query with body "{}"; success = 20000000;
 *   20000001 = queued, 20000002 = processing, keep polling.
 * - Auth: X-Api-Key (single key) or X-Api-App-Key + X-Api-Access-Key (app id + token).
 *
 * [poll] waits up to [MAX_POLLS] × [POLL_INTERVAL_MS] before giving up (~30 min).
 */
class VolcTranscriber(private val appId: String, private val token: String) {

    /** Submit + poll. [openStream] is opened once for the upload and closed afterwards. */
    fun transcribe(audioLength: Long, openStream: () -> InputStream, extension: String): String {
        // The same id goes on submit and on every query, and it is what links the polls to the
        // submitted task.
        val requestId = UUID.randomUUID().toString()
        Log.i(TAG, "transcribe start requestId=$requestId audioBytes=$audioLength ext=$extension")
        submit(audioLength, openStream, extension, requestId)
        return poll(requestId).also { Log.i(TAG, "transcribe done requestId=$requestId chars=${it.length}") }
    }

    /**
     * Extensions not listed here are sent lowercased, unchanged.
     */
    private fun audioFormat(extension: String): String = when (extension.lowercase()) {
        "m4a", "mp4", "aac" -> "m4a"
        "mp3"                -> "mp3"
        "wav"                -> "wav"
        "opus", "ogg"        -> "ogg"
        else                 -> extension.lowercase()
    }

    private fun submit(
        audioBytes: Long,
        openStream: () -> InputStream,
        extension: String,
        requestId: String,
    ) {
        // Closes the base64 "data" string and the "audio" object, then adds the "request" options.
        // Prefix, encoded audio and this suffix together form one JSON document.
        val suffix = "\",\"format\":\"${audioFormat(extension)}\"},\"request\":{" +
            "\"model_name\":\"bigmodel\",\"enable_itn\":true,\"enable_punc\":true," +
            "\"show_utterances\":true,\"enable_speaker_info\":true" +
            "}}"

        // Reject audio over the size limit before uploading, with an actionable message.
        if (exceedsSizeLimit(audioBytes)) {
            // Integer division rounds down, so 150,000,000 bytes is reported as 143 MB.
            val mb = audioBytes / 1024 / 1024
            throw RuntimeException(
                "文件太大（约 ${mb} MB），单次转写上限约 140 MB。请在设置里调低录音码率，或把这段录音分段后再转写。"
            )
        }

        // Base64-encode the audio directly into the HTTP output stream as it's read — the file is
        // never held in memory, so large compressed recordings stay within the app heap.
        val prefix = "{\"user\":{\"uid\":\"audiobox\"},\"audio\":{\"data\":\"".toByteArray(Charsets.UTF_8)
        val suffixBytes = suffix.toByteArray(Charsets.UTF_8)
        // Must equal the exact encoded length, 4 × ceil(n / 3), because the body is sent in
        // fixed-length mode and any mismatch makes the write fail. NO_WRAP adds no line breaks, so
        // the count holds. Example: 10 audio bytes give 4 × 4 = 16 base64 bytes.
        val base64Bytes = 4L * ((audioBytes + 2) / 3) // size of the base64 encoding
        // Streaming mode needs the whole body length up front, so prefix and suffix are measured
        // as UTF-8 bytes, not characters.
        val total = prefix.size + base64Bytes + suffixBytes.size
        // Give the response its own 5-min read deadline so a hung request fails visibly.
        Log.i(
            TAG,
            "submit begin requestId=$requestId format=${audioFormat(extension)} " +
                "audioBytes=$audioBytes base64Bytes=$base64Bytes bodyBytes=$total",
        )
        val conn = openConnection(SUBMIT_URL, requestId, withSequence = true).apply {
            // Overrides the 60 s read timeout that openConnection sets.
            readTimeout = SUBMIT_READ_TIMEOUT_MS
            setFixedLengthStreamingMode(total)
        }
        try {
            conn.outputStream.use { out ->
                out.write(prefix)
                // NO_CLOSE keeps the HTTP stream open so the JSON suffix can follow the audio.
                val b64 = Base64OutputStream(out, Base64.NO_WRAP or Base64.NO_CLOSE)
                openStream().use { it.copyTo(b64) }
                // Closing the encoder writes the final partial group and its '=' padding. It must
                // happen before the suffix is written, or those bytes would land after the JSON
                // tail.
                b64.close()
                out.write(suffixBytes)
            }
        } catch (e: Exception) {
            // Failed before the server responded.
            Log.e(TAG, "submit upload failed requestId=$requestId bodyBytes=$total", e)
            conn.disconnect()
            throw RuntimeException("上传失败：${e.message ?: e.javaClass.simpleName}", e)
        }
        val httpCode = try {
            conn.responseCode
        } catch (e: Exception) {
            Log.e(TAG, "submit awaiting response failed requestId=$requestId", e)
            conn.disconnect()
            throw RuntimeException("提交无响应：${e.message ?: e.javaClass.simpleName}", e)
        }
        val status = conn.getHeaderField("X-Api-Status-Code")
        val message = conn.getHeaderField("X-Api-Message")
        val raw = runCatching {
            // Non-2xx responses carry their body on errorStream. Read failures fall back to "", so
            // the status header still decides the outcome.
            val body = if (httpCode in 200..299) conn.inputStream else conn.errorStream
            body?.bufferedReader()?.use { it.readText() }.orEmpty()
        }.getOrDefault("")
        conn.disconnect()
        Log.i(TAG, "submit response requestId=$requestId http=$httpCode status=$status msg=$message body=${raw.take(400)}")
        // Only the header status counts. A 2xx response without "20000000", or with the header
        // missing, is still a failure.
        if (status != STATUS_OK) {
            throw RuntimeException("提交失败 ($status): ${message.orEmpty()} ${raw.take(200)}".trim())
        }
    }

    private fun poll(requestId: String): String {
        // Sleeps only after a queued or processing answer, so the worst case is 900 × 2 s = 1800
        // s.
        for (attempt in 0 until MAX_POLLS) {
            val conn = openConnection(QUERY_URL, requestId, withSequence = false)
            conn.outputStream.use { it.write("{}".toByteArray(Charsets.UTF_8)) }
            val httpCode = conn.responseCode
            // JSON body rides on a non-success HTTP code too, so read success/error per the actual code.
            val isHttpOk = httpCode in 200..299
            val status = conn.getHeaderField("X-Api-Status-Code")
            val body = if (isHttpOk) conn.inputStream else conn.errorStream
            val raw = body?.bufferedReader()?.use { it.readText() }.orEmpty()
            conn.disconnect()
            when (status) {
                STATUS_OK -> {
                    Log.i(TAG, "poll ready requestId=$requestId after=$attempt polls")
                    return parseResult(raw)
                }
                STATUS_QUEUED, STATUS_PROCESSING -> {
                    // Logs on every 15th attempt, which is about every 30 s at the 2 s interval.
                    if (attempt % 15 == 0) Log.i(TAG, "poll waiting requestId=$requestId attempt=$attempt status=$status")
                    Thread.sleep(POLL_INTERVAL_MS)
                }
                else -> {
                    Log.e(TAG, "poll failed requestId=$requestId http=$httpCode status=$status body=${raw.take(400)}")
                    throw RuntimeException("识别失败 ($status): ${raw.take(200)}".trim())
                }
            }
        }
        Log.e(TAG, "poll timeout requestId=$requestId after=$MAX_POLLS polls")
        throw RuntimeException("转写超时，请重试")
    }

    /**
     * Builds the transcript from result.utterances (timestamped, speaker-tagged segments) when
     * present; otherwise falls back to the flat result.text.
     */
    private fun parseResult(json: String): String {
        // A success response without a "result" object yields an empty transcript, not an error.
        val result = JSONObject(json).optJSONObject("result") ?: return ""
        val text = result.optString("text")
        val utterances = result.optJSONArray("utterances")
        if (utterances == null || utterances.length() == 0) return text
        val lines = ArrayList<TranscriptFormat.Utterance>(utterances.length())
        for (i in 0 until utterances.length()) {
            val item = utterances.getJSONObject(i)
            val line = item.optString("text").trim()
            // Blank segments are dropped. If every segment is blank, the flat text is returned
            // instead.
            if (line.isEmpty()) continue
            // Without "additions", the speaker is left as "".
            val speaker = item.optJSONObject("additions")?.optString("speaker") ?: ""
            lines.add(TranscriptFormat.Utterance(line, item.optLong("start_time"), speaker))
        }
        if (lines.isEmpty()) return text
        return TranscriptFormat.render(lines)
    }

    private fun openConnection(url: String, requestId: String, withSequence: Boolean): HttpURLConnection {
        val conn = (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            doOutput = true
            connectTimeout = 30_000
            readTimeout = 60_000
            setRequestProperty("Content-Type", "application/json")
        }
        when (val mode = VolcAuth.of(appId, token)) {
            is VolcAuth.Mode.SingleKey -> conn.setRequestProperty("X-Api-Key", mode.apiKey)
            is VolcAuth.Mode.AppKeyPair -> {
                conn.setRequestProperty("X-Api-App-Key", mode.appId)
                conn.setRequestProperty("X-Api-Access-Key", mode.accessKey)
            }
            // No auth headers are sent in this mode.
            VolcAuth.Mode.None -> {}
        }
        conn.setRequestProperty("X-Api-Resource-Id", "volc.seedasr.auc")
        conn.setRequestProperty("X-Api-Request-Id", requestId)
        // Only submit sends the sequence header. Queries go without it.
        if (withSequence) conn.setRequestProperty("X-Api-Sequence", "-1")
        return conn
    }

    companion object {
        const val TAG = "VolcTranscriber"
        // Success comes from the X-Api-Status-Code response header, not a body field.
        private const val STATUS_OK = "20000000"
        private const val STATUS_QUEUED = "20000001"
        private const val STATUS_PROCESSING = "20000002"

        private const val SUBMIT_URL = "https://openspeech.bytedance.com/api/v3/auc/bigmodel/submit"
        private const val QUERY_URL = "https://openspeech.bytedance.com/api/v3/auc/bigmodel/query"

        private const val POLL_INTERVAL_MS = 2000L
        // ~30 minutes at POLL_INTERVAL_MS.
        private const val MAX_POLLS = 900

        // Generous read window for the submit response.
        private const val SUBMIT_READ_TIMEOUT_MS = 300_000

        // Cap on the RAW audio (before base64).
        const val MAX_AUDIO_BYTES = 148_000_000L

        /**
         * The check is strictly greater, so exactly MAX_AUDIO_BYTES is still accepted.
         */
        fun exceedsSizeLimit(audioBytes: Long): Boolean = audioBytes > MAX_AUDIO_BYTES
    }
}
