package com.galmetra.audiobox.activities

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.galmetra.audiobox.AppTest
import com.galmetra.audiobox.R
import com.galmetra.audiobox.app
import com.galmetra.audiobox.extensions.config
import com.galmetra.audiobox.recordingsFolder
import com.galmetra.audiobox.services.TranscriptionService
import com.galmetra.audiobox.waitUntil
import com.galmetra.audiobox.wav
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class TasksActivityTest : AppTest() {
    @Test
    fun listsRunningTranscriptionsRefreshesWhenDoneAndOpensOne() {
        // A backend that takes the upload and never answers keeps the transcription running.
        val silentBackend = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
        app.config.backendUrl = "http://127.0.0.1:${silentBackend.localPort}"
        app.config.backendToken = "token"
        val file = wav(File(recordingsFolder(), "meeting.wav"), 1000, 0 to 500)
        runService(TranscriptionService::class.java, Intent(app, TranscriptionService::class.java)
            .putExtra("path", file.absolutePath).putExtra("title", file.name).putExtra("stage", "transcript"))

        val activity = launch(TasksActivity::class.java)
        val list = activity.findViewById<LinearLayout>(R.id.tasks_list)
        assertEquals(1, list.childCount)
        assertTrue((list.getChildAt(0) as TextView).text.startsWith("meeting.wav\n"))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tasks_placeholder).visibility)
        list.getChildAt(0).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(TranscriptActivity::class.java.name, opened.component!!.className)
        assertEquals(file.absolutePath, opened.getStringExtra("extra_path"))

        silentBackend.close()
        waitUntil { activity.findViewById<View>(R.id.tasks_placeholder).visibility == View.VISIBLE }
        assertEquals(0, list.childCount)
    }
}
