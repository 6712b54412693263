package com.galmetra.audiobox.helpers

import android.content.Context
import android.content.Intent
import com.galmetra.audiobox.services.TranscriptionService
import java.io.File

/**
 * Restarts the transcription service for every pending transcription in
 * [PendingTranscriptions] whose service isn't running.
 */
object TranscriptionResumer {
    fun resume(context: Context) {
        val pending = PendingTranscriptions.all(context)
        if (pending.isEmpty()) return
        pending.forEach { job ->
            // Skip if a live service is already on it.
            if (TranscriptionService.isRunning(job.path)) return@forEach
            // Content-URI recordings are always retried; file paths resume only if they
            // still exist, otherwise the entry is dropped.
            val canResume = job.path.startsWith("content://") || File(job.path).exists()
            // This runs before markResumeAttempt, so a missing file is dropped without using up an
            // attempt.
            if (!canResume) {
                PendingTranscriptions.remove(context, job.path)
                return@forEach
            }
            // Skip jobs for which no further resume attempt is allowed.
            if (!PendingTranscriptions.markResumeAttempt(context, job.path)) return@forEach
            val intent = Intent(context, TranscriptionService::class.java).apply {
                putExtra(TranscriptionService.EXTRA_PATH, job.path)
                putExtra(TranscriptionService.EXTRA_TITLE, job.title)
            }
            // startForegroundService may throw; the error is swallowed so the remaining jobs are
            // still tried, and the entry stays pending.
            try { context.startForegroundService(intent) } catch (_: Exception) {}
        }
    }
}
