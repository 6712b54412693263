/*
 * Checks that launching the main activity resumes pending transcriptions. A task whose file exists
 * and has attempts left gets a start intent carrying its path and title, a task for a missing file
 * is dropped, and a task that used every attempt is given up.
 */
package com.galmetra.audiobox.helpers

import com.galmetra.audiobox.AppTest
import com.galmetra.audiobox.activities.MainActivity
import com.galmetra.audiobox.app
import com.galmetra.audiobox.recordingsFolder
import com.galmetra.audiobox.wav
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class TranscriptionResumerTest : AppTest() {
    @Test
    fun theStartRestartsPendingWorkDropsMissingFilesAndGivesUpAfterTheLastAttempt() {
        consented()
        val pending = wav(File(recordingsFolder(), "a.wav"), 500)
        val tired = wav(File(recordingsFolder(), "b.wav"), 500)
        PendingTranscriptions.add(app, pending.absolutePath, "a.wav")
        PendingTranscriptions.add(app, File(recordingsFolder(), "gone.wav").absolutePath, "gone.wav")
        PendingTranscriptions.add(app, tired.absolutePath, "b.wav")
        // Uses up every attempt for b, so the resume at launch gives up on it.
        repeat(PendingTranscriptions.MAX_ATTEMPTS) { PendingTranscriptions.markResumeAttempt(app, tired.absolutePath) }

        launch(MainActivity::class.java)
        val resumed = shadowOf(app).nextStartedService
        assertEquals(pending.absolutePath, resumed.getStringExtra("path"))
        assertEquals("a.wav", resumed.getStringExtra("title"))
        // Only one service start was recorded, the one for a.
        assertNull(shadowOf(app).nextStartedService)
        // Task a remains, with the one attempt this resume counted, while the tasks for gone and b
        // are removed.
        assertEquals(listOf(PendingTranscriptions.Task(pending.absolutePath, "a.wav", 1)), PendingTranscriptions.all(app))
    }
}
