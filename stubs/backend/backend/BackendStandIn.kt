/*
 * Stand-in for the app's own backend (Config.backendUrl): a sign-in, billing, speech-to-text and
 * language service that can't be had here. It serves on 127.0.0.1 exactly the endpoints that
 * BackendClient calls, and computes every answer from the request:
 * - an SMS code is made per request and printed (and given to the caller's side by lastCode);
 * - a bearer token is checked on every account call (401 when missing or unknown);
 * - transcription measures the loud stretches of an uploaded 16-bit PCM WAV and answers one timed
 *   utterance per stretch, or the no-speech error 20000003 for silence; other formats are refused;
 * - digest derives its optimized text, summary and title from the text it is given;
 * - each paid call lowers the balance (402 when it can't pay) and adds a usage row;
 * - the glossary is kept per account, normalized;
 * - an order is created but never paid, and the dev channel refuses.
 * Run alone with: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=backend.BackendStandIn
 */
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Base64
import java.util.UUID
import java.util.concurrent.Executors
import kotlin.math.ceil
import kotlin.math.sqrt
import kotlin.random.Random
import org.json.JSONArray
import org.json.JSONObject

class BackendStandIn(port: Int = 0) : AutoCloseable {
    class Package(val id: String, val cents: Long, val title: String)

    private class Account(val phone: String, var balanceCents: Long = 0) {
        var glossary = ""
        val usage = ArrayList<JSONObject>()
    }

    private class HttpError(val status: Int, message: String) : Exception(message)

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val codes = HashMap<String, String>()
    private val accounts = HashMap<String, Account>()
    private val tokens = HashMap<String, String>()
    private val orders = HashMap<String, JSONObject>()

    /** The pay channels the catalogue offers. */
    @Volatile var providers = listOf("alipay", "wechat")

    @Volatile var packages = listOf(Package("p10", 1000, "充值 10 元"), Package("p50", 5000, "充值 50 元"))

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.executor = Executors.newFixedThreadPool(4)
        server.createContext("/") { exchange -> handle(exchange) }
        server.start()
    }

    /** The last code sent to [phone], as an SMS would carry it. */
    @Synchronized fun lastCode(phone: String): String? = codes[phone]

    @Synchronized fun setBalance(phone: String, cents: Long) {
        accounts.getOrPut(phone) { Account(phone) }.balanceCents = cents
    }

    @Synchronized fun balance(phone: String): Long? = accounts[phone]?.balanceCents

    /** Orders made so far, by trade number; none is ever paid. */
    @Synchronized fun orders(): Map<String, JSONObject> = HashMap(orders)

    override fun close() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val (status, answer) = try {
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val request = if (body.isBlank()) JSONObject() else JSONObject(body)
            200 to synchronized(this) { route(exchange, request) }
        } catch (e: HttpError) {
            e.status to JSONObject().put("error", e.message)
        } catch (e: Exception) {
            400 to JSONObject().put("error", e.message ?: e.javaClass.simpleName)
        }
        val bytes = answer.toString().toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(exchange: HttpExchange, request: JSONObject): JSONObject {
        val method = exchange.requestMethod
        return when (val path = exchange.requestURI.path.trimEnd('/')) {
            "/v1/auth/send-code" -> sendCode(request.getString("phone"))
            "/v1/auth/login" -> login(request.getString("phone"), request.getString("code"))
            "/v1/pay/packages" -> catalogue()
            else -> {
                val account = account(exchange)
                when {
                    path == "/v1/account" && method == "DELETE" -> deleteAccount(account)
                    path == "/v1/account" -> JSONObject().put("phone", account.phone).put("balance_cents", account.balanceCents)
                    path == "/v1/account/usage" -> JSONObject().put("items", JSONArray(account.usage.reversed()))
                    path == "/v1/glossary" && method == "PUT" -> {
                        account.glossary = normalizeGlossary(request.getString("terms"))
                        JSONObject().put("terms", account.glossary)
                    }
                    path == "/v1/glossary" -> JSONObject().put("terms", account.glossary)
                    path == "/v1/transcribe" -> transcribe(account, request)
                    path == "" -> textTask(account, request.getString("task"), request.getString("text"))
                    path == "/v1/pay/order" -> order(account, request.getString("provider"), request.getString("package_id"))
                    path == "/v1/pay/dev/confirm" -> throw HttpError(403, "测试充值通道未开放")
                    else -> throw HttpError(404, "not found: $path")
                }
            }
        }
    }

    private fun sendCode(phone: String): JSONObject {
        if (!phone.matches(Regex("1\\d{10}"))) throw HttpError(400, "手机号格式不正确")
        val code = "%06d".format(Random.nextInt(1_000_000))
        codes[phone] = code
        println("[backend stand-in] SMS to $phone: $code")
        return JSONObject().put("sms_enabled", true)
    }

    private fun login(phone: String, code: String): JSONObject {
        if (codes[phone] == null || codes[phone] != code) throw HttpError(401, "验证码错误")
        codes.remove(phone)
        val account = accounts.getOrPut(phone) { Account(phone) }
        val token = UUID.randomUUID().toString()
        tokens[token] = phone
        return JSONObject().put("token", token).put("balance_cents", account.balanceCents)
    }

    private fun account(exchange: HttpExchange): Account {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        return tokens[token]?.let { accounts[it] } ?: throw HttpError(401, "未登录")
    }

    private fun deleteAccount(account: Account): JSONObject {
        accounts.remove(account.phone)
        tokens.values.removeAll { it == account.phone }
        return JSONObject().put("ok", true)
    }

    private fun charge(account: Account, kind: String, engine: String, qty: Double, cents: Long): Long {
        if (account.balanceCents < cents) throw HttpError(402, "余额不足")
        account.balanceCents -= cents
        account.usage += JSONObject().put("kind", kind).put("engine", engine).put("qty", qty)
            .put("charge_cents", cents).put("created_at", System.currentTimeMillis() / 1000)
        return account.balanceCents
    }

    /** One line per term, trimmed, blank lines and repeats dropped. */
    private fun normalizeGlossary(terms: String) =
        terms.lines().map { it.trim() }.filter { it.isNotEmpty() }.distinct().joinToString("\n")

    private fun transcribe(account: Account, request: JSONObject): JSONObject {
        val audio = Base64.getDecoder().decode(request.getString("audio_base64"))
        val wav = Wav.parse(audio) ?: throw HttpError(400, "不支持的音频格式（${request.optString("format")}），请上传 16 位 PCM WAV")
        val stretches = wav.loudStretches()
        if (stretches.isEmpty()) throw HttpError(400, "未检测到人声 (20000003)")
        val seconds = wav.durationMs / 1000.0
        val balance = charge(account, "transcribe", "stand-in", seconds, ceil(seconds).toLong())
        val utterances = JSONArray()
        stretches.forEachIndexed { i, (startMs, endMs) ->
            utterances.put(JSONObject().put("start_ms", startMs).put("speaker", "A")
                .put("text", "第${i + 1}段语音，长 %.1f 秒".format((endMs - startMs) / 1000.0)))
        }
        val text = (0 until utterances.length()).joinToString("\n") { utterances.getJSONObject(it).getString("text") }
        return JSONObject().put("utterances", utterances).put("text", text).put("balance_cents", balance)
    }

    private fun textTask(account: Account, task: String, text: String): JSONObject {
        val lines = text.lines().map { it.trim() }.filter { it.isNotEmpty() }
        val optimized = lines.joinToString("\n\n")
        val summary = "共 ${lines.size} 句，${text.count { !it.isWhitespace() }} 字。" + lines.firstOrNull().orEmpty().take(40)
        val title = lines.firstOrNull().orEmpty().filter { it.isLetterOrDigit() }.take(12)
        val answer = JSONObject()
        when (task) {
            "digest" -> answer.put("result", optimized).put("summary", summary).put("title", title).put("partial", false)
            "optimize" -> answer.put("result", optimized)
            "summary" -> answer.put("result", summary)
            "title" -> answer.put("result", title)
            else -> throw HttpError(400, "未知任务：$task")
        }
        val cents = ceil(text.length / 100.0).toLong()
        return answer.put("balance_cents", charge(account, "ark", "stand-in", text.length.toDouble(), cents))
    }

    private fun catalogue(): JSONObject {
        val list = JSONArray()
        packages.forEach { list.put(JSONObject().put("id", it.id).put("cents", it.cents).put("credit_yuan", it.cents / 100.0).put("title", it.title)) }
        return JSONObject().put("packages", list).put("providers", JSONArray(providers))
    }

    private fun order(account: Account, provider: String, packageId: String): JSONObject {
        if (provider !in providers) throw HttpError(400, "不支持的支付方式：$provider")
        val pkg = packages.firstOrNull { it.id == packageId } ?: throw HttpError(400, "没有这个套餐：$packageId")
        val tradeNo = "T" + UUID.randomUUID().toString().replace("-", "").take(20)
        val params = JSONObject().put("order_string", "out_trade_no=$tradeNo&total_amount=%.2f&subject=${pkg.title}".format(pkg.cents / 100.0))
        orders[tradeNo] = JSONObject().put("phone", account.phone).put("package_id", pkg.id).put("provider", provider).put("paid", false)
        return JSONObject().put("out_trade_no", tradeNo).put("params", params)
    }

    /** A 16-bit PCM WAV's samples, mixed down to one channel. */
    private class Wav(val samples: ShortArray, val sampleRate: Int) {
        val durationMs get() = samples.size * 1000L / sampleRate

        /** Start and end (ms) of each stretch louder than the threshold; short gaps join, short blips drop. */
        fun loudStretches(): List<Pair<Long, Long>> {
            val window = sampleRate * WINDOW_MS / 1000
            val stretches = ArrayList<Pair<Long, Long>>()
            var start = -1L
            var lastLoud = -1L
            for (from in samples.indices step window) {
                val to = minOf(from + window, samples.size)
                val rms = sqrt((from until to).sumOf { samples[it].toDouble() * samples[it] } / (to - from))
                val atMs = from * 1000L / sampleRate
                if (rms > LOUD_RMS) {
                    if (start < 0 || atMs - lastLoud > MAX_GAP_MS) {
                        if (start >= 0) stretches += start to lastLoud
                        start = atMs
                    }
                    lastLoud = to * 1000L / sampleRate
                }
            }
            if (start >= 0) stretches += start to lastLoud
            return stretches.filter { it.second - it.first >= MIN_STRETCH_MS }
        }

        companion object {
            const val WINDOW_MS = 50
            const val LOUD_RMS = 500.0
            const val MAX_GAP_MS = 400L
            const val MIN_STRETCH_MS = 100L

            fun parse(bytes: ByteArray): Wav? {
                if (bytes.size < 12 || String(bytes, 0, 4) != "RIFF" || String(bytes, 8, 4) != "WAVE") return null
                val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
                var channels = 0
                var sampleRate = 0
                var offset = 12
                while (offset + 8 <= bytes.size) {
                    val id = String(bytes, offset, 4)
                    val size = buffer.getInt(offset + 4)
                    if (id == "fmt ") {
                        if (buffer.getShort(offset + 8).toInt() != 1 || buffer.getShort(offset + 22).toInt() != 16) return null
                        channels = buffer.getShort(offset + 10).toInt()
                        sampleRate = buffer.getInt(offset + 12)
                    } else if (id == "data" && channels > 0) {
                        val frames = minOf(size, bytes.size - offset - 8) / (2 * channels)
                        val samples = ShortArray(frames) { frame ->
                            (0 until channels).sumOf { buffer.getShort(offset + 8 + (frame * channels + it) * 2).toInt() }.div(channels).toShort()
                        }
                        return Wav(samples, sampleRate)
                    }
                    offset += 8 + size + (size and 1)
                }
                return null
            }
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val standIn = BackendStandIn(args.firstOrNull()?.toInt() ?: 8787)
            println("backend stand-in serving at ${standIn.url}")
        }
    }
}
