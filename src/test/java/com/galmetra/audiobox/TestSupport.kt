package com.galmetra.audiobox

import android.app.Application
import android.os.Looper
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import backend.BackendStandIn
import com.galmetra.audiobox.extensions.config
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

val app: Application get() = RuntimeEnvironment.getApplication()

/** Runs the main looper until [condition] holds, while background threads do their part. */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    fail("condition not met in $timeoutMs ms")
}

fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

fun AlertDialog.button(which: Int): Button = getButton(which)

fun latestToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

/** Starts the backend stand-in, points the app at it and signs in [phone] with [balanceCents]. */
fun signedInBackend(phone: String = "13800000000", balanceCents: Long = 10_000): BackendStandIn {
    val backend = BackendStandIn()
    app.config.backendUrl = backend.url
    if (phone.isNotEmpty()) {
        backend.setBalance(phone, balanceCents)
        com.galmetra.audiobox.transcription.BackendClient.sendCode(backend.url, phone)
        app.config.backendToken = com.galmetra.audiobox.transcription.BackendClient.login(backend.url, phone, backend.lastCode(phone)!!).token
        app.config.backendPhone = phone
    }
    return backend
}
