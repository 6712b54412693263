package com.galmetra.audiobox

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import backend.BackendStandIn
import com.galmetra.audiobox.extensions.config
import com.galmetra.audiobox.transcription.BackendClient
import java.io.File
import java.time.Duration
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.sin
import org.junit.After
import org.junit.Assert.fail
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

val app: Application get() = RuntimeEnvironment.getApplication()

/**
 * Base of the app's tests: starts screens and services the way Android does and closes them after
 * each test, so that no screen stays registered with the EventBus into the next one.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    private val activities = ArrayList<ActivityController<*>>()
    private val services = ArrayList<ServiceController<*>>()
    private var backend: BackendStandIn? = null

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T = controller(type, intent).get()

    /** Launches like [launch], keeping the controller that pauses, resumes or recreates the screen. */
    fun <T : Activity> controller(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).also { activities += it }.setup()

    /** Consents to the privacy policy, as an earlier launch would have. */
    fun consented() {
        app.config.privacyConsented = true
    }

    /** Starts the service that the app last asked for, as Android would. */
    fun <T : Service> runNextService(type: Class<T>): ServiceController<T> {
        val intent = shadowOf(app).nextStartedService
        check(intent.component?.className == type.name) { "expected ${type.name}, got $intent" }
        return runService(type, intent)
    }

    fun <T : Service> runService(type: Class<T>, intent: Intent): ServiceController<T> =
        Robolectric.buildService(type, intent).also { services += it }.create().startCommand(0, 1)

    /** Starts the backend stand-in and points the app at it; with a [phone], signs it in with [balanceCents]. */
    fun backend(phone: String = "", balanceCents: Long = 0): BackendStandIn {
        val standIn = BackendStandIn().also { backend = it }
        app.config.backendUrl = standIn.url
        if (phone.isNotEmpty()) {
            standIn.setBalance(phone, balanceCents)
            BackendClient.sendCode(standIn.url, phone)
            app.config.backendToken = BackendClient.login(standIn.url, phone, standIn.lastCode(phone)!!).token
            app.config.backendPhone = phone
        }
        return standIn
    }

    @After
    fun closeAll() {
        services.forEach { runCatching { it.destroy() } }
        activities.forEach { runCatching { it.pause().stop().destroy() } }
        shadowOf(Looper.getMainLooper()).idle()
        backend?.close()
        // FileProvider keeps its roots across tests, while each test has its own storage folder.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
    }
}

/** Runs the main looper (and its frames) until [condition] holds, while background threads do their part. */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (runCatching(condition).getOrDefault(false)) return
        Thread.sleep(10)
    }
    fail("condition not met in $timeoutMs ms")
}

fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

fun AlertDialog.click(which: Int = DialogInterface.BUTTON_POSITIVE) {
    getButton(which).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun latestToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

/** The recordings folder, made. */
fun recordingsFolder() = File(app.config.saveRecordingsFolder).apply { mkdirs() }

/** A mono 16-bit 16 kHz WAV: [loud] gives (start ms, length ms) stretches of a tone, the rest is silence. */
fun wav(file: File, durationMs: Int, vararg loud: Pair<Int, Int>): File {
    val rate = 16_000
    val samples = durationMs * rate / 1000
    val data = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
    data.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVEfmt ".toByteArray()).putInt(16)
        .putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
        .put("data".toByteArray()).putInt(samples * 2)
    for (i in 0 until samples) {
        val ms = i * 1000 / rate
        val on = loud.any { (start, length) -> ms >= start && ms < start + length }
        data.putShort(if (on) (8000 * sin(i * 0.1)).toInt().toShort() else 0)
    }
    file.parentFile?.mkdirs()
    file.writeBytes(data.array())
    return file
}
