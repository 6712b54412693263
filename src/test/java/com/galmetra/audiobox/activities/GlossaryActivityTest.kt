package com.galmetra.audiobox.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import com.galmetra.audiobox.AppTest
import com.galmetra.audiobox.R
import com.galmetra.audiobox.app
import com.galmetra.audiobox.extensions.config
import com.galmetra.audiobox.latestToast
import com.galmetra.audiobox.transcription.BackendClient
import com.galmetra.audiobox.waitUntil
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class GlossaryActivityTest : AppTest() {
    @Test
    fun signedOutItSendsTheUserToSettings() {
        backend()
        val activity = launch(GlossaryActivity::class.java)
        assertEquals(app.getString(R.string.glossary_login_first), latestToast())
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun loadsSavesNormalizedAndImportsTerms() {
        val backend = backend("13500000000")
        BackendClient(backend.url, app.config.backendToken).glossaryPut("张三")
        val screen = controller(GlossaryActivity::class.java)
        waitUntil { screen.get().findViewById<EditText>(R.id.glossary_input).text.toString() == "张三" }
        screen.get().findViewById<EditText>(R.id.glossary_input).setText("张三\n赵六")
        // Turning the device keeps the unsaved edit, however long the server takes.
        val activity = screen.recreate().get()
        val input = activity.findViewById<EditText>(R.id.glossary_input)
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
            assertEquals("张三\n赵六", input.text.toString())
        }

        input.setText("  李四\n张三\n\n李四 ")
        val save = activity.findViewById<Button>(R.id.glossary_save)
        save.performClick()
        assertFalse(save.isEnabled)
        waitUntil { latestToast() == app.getString(R.string.glossary_saved, 2) }
        assertEquals("李四\n张三", input.text.toString())
        assertTrue(save.isEnabled)

        activity.findViewById<Button>(R.id.glossary_import).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        val file = File(app.cacheDir, "terms.txt").apply { writeText("王五\n") }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitUntil { input.text.toString() == "李四\n张三\n王五\n" }
    }
}
