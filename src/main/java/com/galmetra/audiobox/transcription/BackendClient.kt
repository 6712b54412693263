package com.galmetra.audiobox.transcription

import android.util.Base64
import android.util.Base64OutputStream
import android.util.Log
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Talks to the Audiobox backend: phone auth → bearer token → transcribe, account, glossary,
 * Ark text tasks and payments.
 *
 * Audio is uploaded as base64 inside a JSON body for one-shot transcription.
 *
 * [baseUrl] is the backend origin; endpoints are paths under it.
 */
class BackendClient(baseUrl: String, private val token: String) {

    private val base = baseUrl

    /**
     * POST /v1/transcribe { "audio_base64": "...", "format": "..." } → transcript + new cent balance.
     * Base64-encodes and uploads the audio in chunks instead of holding a base64 String on the heap.
     * Uses fixed-length streaming, so the declared Content-Length must match the bytes we write exactly.
     */
    fun transcribe(audioLength: Long, openStream: () -> InputStream, extension: String): TranscribeResult {
        if (VolcTranscriber.exceedsSizeLimit(audioLength)) {
            throw RuntimeException("文件太大（约 ${audioLength / 1024 / 1024}")
        }
        val prefix = """{"audio_base64":""" + "\""
        val suffix = "\",\"format\":\"" + audioFormat(extension) + "\"}"
        val prefixBytes = prefix.toByteArray(Charsets.UTF_8)
        val suffixBytes = suffix.toByteArray(Charsets.UTF_8)
        val base64Len = ((audioLength + 2) / 3) * 4
        val bodyBytes = prefixBytes.size + base64Len + suffixBytes.size

        val conn = open("$base/v1/transcribe", token).apply {
            readTimeout = TRANSCRIBE_READ_TIMEOUT
            setFixedLengthStreamingMode(bodyBytes)
        }
        try {
            conn.outputStream.use { out ->
                out.write(prefixBytes)
                // Closing the base64 stream flushes the final padding; NO_CLOSE keeps [out] open for the suffix.
                val b64 = Base64OutputStream(out, Base64.NO_WRAP or Base64.NO_CLOSE)
                openStream().use { it.copyTo(b64) }
                b64.close()
                out.write(suffixBytes)
            }
        } catch (e: Exception) {
            Log.e(TAG, "transcribe upload failed bodyBytes=$bodyBytes", e)
            throw RuntimeException(e.message ?: e.javaClass.simpleName, e)
        }
        val (code, response) = readResponse(conn)
        Log.i(TAG, "transcribe http=$code body=${response.take(200)}")
        if (code !in 200..299) throw errorFor(code, response)
        val root = JSONObject(response)
        // Prefer the rendered utterances; fall back to the plain text field.
        val utterances = TranscriptFormat.parseBackendUtterances(root.optJSONArray("utterances"))
        val text = if (utterances.isNotEmpty()) TranscriptFormat.render(utterances) else root.optString("text")
        return TranscribeResult(text = text, balanceCents = root.optLong("balance_cents", -1L))
    }

    /** GET /v1/account/usage → recent consumption rows. */
    @Throws(IOException::class, JSONException::class)
    fun usage(): List<UsageItem> {
        val conn = (URL("$base/v1/account/usage").openConnection() as HttpURLConnection).apply {
            requestMethod = "GET"
            connectTimeout = CONNECT_TIMEOUT
            readTimeout = READ_TIMEOUT
            setRequestProperty("Authorization", "Bearer $token")
            setRequestProperty("X-App", APP_HEADER)
        }
        val (code, response) = readResponse(conn)
        if (code !in 200..299) throw errorFor(code, response)
        val arr = JSONObject(response).optJSONArray("items") ?: JSONArray()
        val out = ArrayList<UsageItem>()
        for (i in 0 until arr.length()) {
            val o = arr.getJSONObject(i)
            out += UsageItem(
                kind = o.optString("kind"),
                engine = o.optString("engine"),
                qty = o.optDouble("qty"),
                chargeCents = o.optLong("charge_cents"),
                createdAt = o.optLong("created_at"),
            )
        }
        return out
    }

    /** GET /v1/glossary → the user's cloud glossary terms. */
    @Throws(IOException::class, JSONException::class)
    fun glossaryGet(): String {
        val conn = (URL("$base/v1/glossary").openConnection() as HttpURLConnection).apply {
            requestMethod = "GET"
            connectTimeout = CONNECT_TIMEOUT
            readTimeout = READ_TIMEOUT
            setRequestProperty("Authorization", "Bearer $token")
            setRequestProperty("X-App", APP_HEADER)
        }
        val (code, response) = readResponse(conn)
        if (code !in 200..299) throw errorFor(code, response)
        return JSONObject(response).optString("terms")
    }

    /** PUT /v1/glossary → save the full term list; returns the stored terms. */
    @Throws(IOException::class, JSONException::class)
    fun glossaryPut(terms: String): String {
        val body = JSONObject().put("terms", terms).toString()
        val conn = open("$base/v1/glossary", token).apply { requestMethod = "PUT" }
        val (code, response) = conn.send(body)
        if (code !in 200..299) throw errorFor(code, response)
        return JSONObject(response).optString("terms")
    }

    /** GET /v1/account → current balance (cents). */
    @Throws(IOException::class, JSONException::class)
    fun account(): Long {
        val conn = (URL("$base/v1/account").openConnection() as HttpURLConnection).apply {
            requestMethod = "GET"
            connectTimeout = CONNECT_TIMEOUT
            readTimeout = READ_TIMEOUT
            setRequestProperty("Authorization", "Bearer $token")
            setRequestProperty("X-App", APP_HEADER)
        }
        val (code, response) = readResponse(conn)
        if (code !in 200..299) throw errorFor(code, response)
        return JSONObject(response).optLong("balance_cents", -1L)
    }

    /** DELETE /v1/account → remove this account. */
    @Throws(IOException::class)
    fun deleteAccount() {
        val conn = (URL("$base/v1/account").openConnection() as HttpURLConnection).apply {
            requestMethod = "DELETE"
            connectTimeout = CONNECT_TIMEOUT
            readTimeout = READ_TIMEOUT
            setRequestProperty("Authorization", "Bearer $token")
            setRequestProperty("X-App", APP_HEADER)
        }
        val (code, response) = readResponse(conn)
        if (code !in 200..299) throw errorFor(code, response)
    }

    /** POST { "task": ..., "text": ... } → process a transcript with Ark; returns the result and new cent balance. */
    @Throws(IOException::class, JSONException::class)
    fun ark(task: String, text: String): ArkResult {
        val body = JSONObject().put("task", task).put("text", text).toString()
        val conn = open(base, token).apply { readTimeout = ARK_READ_TIMEOUT }
        val (code, response) = conn.send(body)
        if (code !in 200..299) throw errorFor(code, response)
        val root = JSONObject(response)
        return ArkResult(result = root.optString("result"), balanceCents = root.optLong("balance_cents", -1L))
    }

    /**
     * POST { "task": "digest", "text": "<full transcript>" } → digest. `result`/`summary` carry the
     * outline / abstract; `partial`+`error` flag an incomplete result; `title` is one derived line.
     */
    @Throws(IOException::class, JSONException::class)
    fun digest(text: String): DigestResult {
        val body = JSONObject().put("task", "digest").put("text", text).toString()
        val conn = open(base, token).apply { readTimeout = ARK_READ_TIMEOUT }
        val (code, response) = conn.send(body)
        if (code !in 200..299) throw errorFor(code, response)
        val root = JSONObject(response)
        return DigestResult(
            optimized = root.optString("result"),
            summary = root.optString("summary"),
            title = root.optString("title"),
            partial = root.optBoolean("partial"),
            error = root.optString("error").ifBlank { null },
            balanceCents = root.optLong("balance_cents", -1L),
        )
    }

    /** GET /v1/pay/packages → list of selectable packages + channels enabled. */
    @Throws(IOException::class, JSONException::class)
    fun payPackages(): PayOptions {
        val conn = (URL("$base/v1/pay/packages").openConnection() as HttpURLConnection).apply {
            requestMethod = "GET"; connectTimeout = CONNECT_TIMEOUT; readTimeout = READ_TIMEOUT
        }
        val (code, response) = readResponse(conn)
        if (code !in 200..299) throw errorFor(code, response)
        val root = JSONObject(response)
        val pkgs = root.optJSONArray("packages") ?: JSONArray()
        val list = ArrayList<PayPackage>()
        for (i in 0 until pkgs.length()) {
            val o = pkgs.getJSONObject(i)
            list += PayPackage(o.optString("id"), o.optLong("cents"), o.optDouble("credit_yuan"), o.optString("title"))
        }
        val provs = root.optJSONArray("providers")
        val provList = if (provs == null) listOf("alipay")
            else (0 until provs.length()).map { provs.optString(it) }.filter { it.isNotEmpty() }
        return PayOptions(list, provList)
    }

    /** POST /v1/pay/order → trade number + payment params returned by the backend. */
    @Throws(IOException::class, JSONException::class)
    fun createOrder(provider: String, packageId: String): OrderResult {
        val body = JSONObject().put("provider", provider).put("package_id", packageId).toString()
        val conn = open("$base/v1/pay/order", token)
        val (code, response) = conn.send(body)
        if (code !in 200..299) throw errorFor(code, response)
        val root = JSONObject(response)
        return OrderResult(root.optString("out_trade_no"), root.optJSONObject("params"))
    }

    /** POST /v1/pay/dev/confirm → confirm an order; returns the new balance. */
    @Throws(IOException::class, JSONException::class)
    fun devConfirm(outTradeNo: String): Long {
        val body = JSONObject().put("out_trade_no", outTradeNo).toString()
        val conn = open("$base/v1/pay/dev/confirm", token)
        val (code, response) = conn.send(body)
        if (code !in 200..299) throw errorFor(code, response)
        return JSONObject(response).optLong("balance_cents", -1L)
    }

    private fun audioFormat(extension: String): String {
        val ext = extension.lowercase()
        return when (ext) {
            "m4a", "mp4", "aac" -> ""
            "wav" -> "wav"; "mp3" -> ""; "ogg", "opus" -> "ogg"
            else -> ext
        }
    }

    companion object {
        const val TAG = "BackendClient"
        private const val CONNECT_TIMEOUT = 30_000
        private const val READ_TIMEOUT = 120_000
        private const val ARK_READ_TIMEOUT = 900_000
        private const val TRANSCRIBE_READ_TIMEOUT = 1_800_000

        /** 客户端标识（自定义头，仅作来源标识，不当密钥用）。 */
        const val APP_HEADER = "audiobox"

        /**
         * Global 401 hook: invoked when an *authenticated* call gets a 401, i.e. the bearer token is stale.
         */
        @Volatile var onUnauthorized: (() -> Unit)? = null

        /** POST /v1/auth/send-code → whether SMS sending is enabled. */
        @Throws(IOException::class, JSONException::class)
        fun sendCode(baseUrl: String, phone: String): Boolean {
            val body = JSONObject().put("phone", phone).toString()
            val conn = open("$baseUrl/v1/auth/send-code", token = null)
            conn.readTimeout = READ_TIMEOUT
            val (code, response) = conn.send(body)
            if (code !in 200..299) throw errorFor(code, response)
            return JSONObject(response).optBoolean("sms_enabled", false)
        }

        /** POST /v1/auth/login → bearer token + current cent balance. */
        @Throws(IOException::class, JSONException::class)
        fun login(baseUrl: String, phone: String, code: String): LoginResult {
            val body = JSONObject().put("phone", phone).put("code", code).toString()
            val conn = open("$baseUrl/v1/auth/login", token = null)
            conn.readTimeout = READ_TIMEOUT
            val (status, response) = conn.send(body)
            if (status !in 200..299) throw errorFor(status, response, loginContext = true)
            val root = JSONObject(response)
            return LoginResult(root.optString("token"), root.optLong("balance_cents", -1L))
        }

        private fun open(url: String, token: String?): HttpURLConnection {
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.connectTimeout = CONNECT_TIMEOUT
            conn.readTimeout = READ_TIMEOUT
            conn.setRequestProperty("Content-Type", "application/json")
            conn.setRequestProperty("X-App", APP_HEADER)
            if (!token.isNullOrBlank()) {
                conn.setRequestProperty("Authorization", "Bearer $token")
            }
            return conn
        }

        private fun HttpURLConnection.send(body: String): Pair<Int, String> {
            outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            return readResponse(this)
        }

        private fun readResponse(conn: HttpURLConnection): Pair<Int, String> {
            val code = conn.responseCode
            val stream = if (code in 200..299) conn.inputStream else conn.errorStream
            val text = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }.orEmpty()
            conn.disconnect()
            return code to text
        }

        private fun errorFor(http: Int, payload: String, loginContext: Boolean = false): BackendException {
            val raw = runCatching { JSONObject(payload).optString("error") }.getOrNull()
            // A 401 on an authenticated call means the stored token is no longer valid; notify the hook.
            // A 401 from login itself does not sign out.
            if (http == 401 && !loginContext) runCatching { onUnauthorized?.invoke() }

            // Map status codes and backend error text to user-visible copy.
            val friendly = when {
                http == 401 -> if (loginContext) raw.orEmpty() else "未登录或登录已过期，请重新登录"
                http == 402 -> "余额不足，请充值后再试"
                !raw.isNullOrBlank() -> raw
                else -> "$http)"
            }
            return BackendException(http, friendly)
        }
    }
}
