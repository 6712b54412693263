/*
 * A foreground service that owns the single MediaRecorder. A plain start creates the file from the
 * configured name pattern and extension, then starts recording. Intents carrying the action
 * constants pause or resume, cancel or tag the recording. onDestroy, reached through stopSelf or
 * stopService, stops the recorder and then saves or discards the file. Recorded time is kept with
 * elapsedRealtime across pauses, and a main-thread ticker posts duration and amplitude every
 * TICK_MS while running. The companion's status is shared with the UI.
 */
package com.galmetra.audiobox.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.MediaRecorder
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import com.galmetra.audiobox.R
import com.galmetra.audiobox.ext.humanizePath
import com.galmetra.audiobox.ext.isRPlus
import com.galmetra.audiobox.ext.isSPlus
import com.galmetra.audiobox.ext.launchIntent
import com.galmetra.audiobox.ext.showErrorToast
import com.galmetra.audiobox.ext.toast
import com.galmetra.audiobox.extensions.config
import com.galmetra.audiobox.helpers.MarkersStore
import com.galmetra.audiobox.models.Events
import java.io.File
import java.util.Calendar
import org.greenrobot.eventbus.EventBus

/**
 * Records from the microphone in the foreground, as Config sets it up, into the recordings folder.
 * Starting it records, the actions below pause, cancel or tag, and stopping it saves the recording.
 */
class RecorderService : Service() {
    private var recorder: MediaRecorder? = null
    private var outputFile: File? = null
    /**
     * Recorded time up to the last pause. resumedAt is the elapsedRealtime of the last start or
     * resume. elapsedMs combines the two.
     */
    private var recordedBeforeResumeMs = 0L
    private var resumedAt = 0L
    /**
     * Set by the cancel action before stopSelf, and read in stopRecording to delete the file
     * instead of saving it.
     */
    private var cancelled = false
    private val handler = Handler(Looper.getMainLooper())
    private val ticker = object : Runnable {
        override fun run() {
            // MediaRecorder.maxAmplitude returns the peak since its previous call, so each event
            // covers one tick.
            recorder?.let { EventBus.getDefault().post(Events.RecordingAmplitude(it.maxAmplitude)) }
            EventBus.getDefault().post(Events.RecordingDuration((elapsedMs() / 1000).toInt()))
            handler.postDelayed(this, TICK_MS)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            TOGGLE_PAUSE -> togglePause()
            CANCEL_RECORDING -> {
                cancelled = true
                stopSelf()
            }
            ADD_MARKER -> addMarker()
            else -> if (recorder == null) startRecording()
        }
        // START_NOT_STICKY: the system does not recreate the service after killing it.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        stopRecording()
    }

    private fun startRecording() {
        val config = config
        val folder = File(config.saveRecordingsFolder).apply { mkdirs() }
        // The name comes from fileName applied to the pattern, followed by the configured
        // extension.
        val file = File(folder, "${fileName(config.getFilenamePattern())}.${config.getFileExtension()}")
        @Suppress("DEPRECATION")
        val recorder = if (isSPlus()) MediaRecorder(this) else MediaRecorder()
        try {
            // MediaRecorder needs this order: source, format, encoder and its settings, output
            // file, then prepare and start.
            recorder.apply {
                setAudioSource(config.getMicrophoneMode())
                setOutputFormat(config.getOutputFormat())
                setAudioEncoder(config.getAudioEncoder())
                setAudioEncodingBitRate(config.getBitrate())
                setAudioSamplingRate(config.getSamplingRate())
                setOutputFile(file.absolutePath)
                prepare()
                start()
            }
        } catch (e: Exception) {
            // The recorder field stays null on failure, so the stopRecording call from onDestroy
            // returns at once.
            recorder.release()
            showErrorToast(e)
            stopSelf()
            return
        }
        this.recorder = recorder
        outputFile = file
        resumedAt = SystemClock.elapsedRealtime()
        setStatus(RECORDING_RUNNING)
        // On Android 11 and later the microphone foreground type is declared.
        ServiceCompat.startForeground(
            this, NOTIFICATION_ID, notification(),
            if (isRPlus()) ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE else 0,
        )
        handler.post(ticker)
    }

    private fun togglePause() {
        val recorder = recorder ?: return
        if (status == RECORDING_RUNNING) {
            recorder.pause()
            // Measured while status is still RUNNING, so the current stretch is included. For
            // example, 5000 ms before plus 3000 ms since resuming stores 8000.
            recordedBeforeResumeMs = elapsedMs()
            handler.removeCallbacks(ticker)
            setStatus(RECORDING_PAUSED)
        } else {
            recorder.resume()
            resumedAt = SystemClock.elapsedRealtime()
            setStatus(RECORDING_RUNNING)
            handler.post(ticker)
        }
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).notify(NOTIFICATION_ID, notification())
    }

    private fun addMarker() {
        val file = outputFile ?: return
        // Numbered after the markers already saved for this file, so with 2 existing the label
        // ends in 3.
        val label = "${getString(R.string.tag)} ${MarkersStore.get(this, file.name).size + 1}"
        // elapsedMs leaves out paused time, so the marker time is a position in the recorded
        // audio.
        val count = MarkersStore.add(this, file.name, elapsedMs().toInt(), label)
        EventBus.getDefault().post(Events.MarkerAdded(count))
    }

    /** Saves what was recorded, unless it was cancelled or is too short to keep. */
    private fun stopRecording() {
        handler.removeCallbacks(ticker)
        val recorder = recorder ?: return
        // The field is cleared first so a later call returns early instead of stopping the
        // recorder twice.
        this.recorder = null
        // Taken before setStatus(STOPPED), since elapsedMs drops the running stretch once the
        // status is no longer RUNNING.
        val durationMs = elapsedMs()
        // stop() throws when nothing usable was recorded.
        val stopped = runCatching { recorder.stop() }.isSuccess
        recorder.release()
        setStatus(RECORDING_STOPPED)
        val file = outputFile ?: return
        when {
            cancelled -> file.delete()
            // A recording of 800 ms, or one whose stop failed, is deleted and reported as too
            // short.
            !stopped || durationMs < MIN_DURATION_MS -> {
                file.delete()
                toast(R.string.recording_too_short)
            }
            else -> {
                // Scanning adds the new file to the media store so other apps can see it.
                MediaScannerConnection.scanFile(this, arrayOf(file.absolutePath), null, null)
                toast(getString(R.string.recording_saved_successfully, humanizePath(file.absolutePath)))
                EventBus.getDefault().post(Events.RecordingSaved(Uri.fromFile(file)))
                EventBus.getDefault().post(Events.RecordingCompleted())
            }
        }
    }

    /**
     * Updates the shared status first, then posts it, so a subscriber reading status directly sees
     * the new value.
     */
    private fun setStatus(newStatus: Int) {
        status = newStatus
        EventBus.getDefault().post(Events.RecordingStatus(newStatus))
    }

    /**
     * While running this is the earlier total plus the time since resumedAt. While paused it is
     * the earlier total alone.
     */
    private fun elapsedMs() =
        recordedBeforeResumeMs + if (status == RECORDING_RUNNING) SystemClock.elapsedRealtime() - resumedAt else 0L

    /** The filename pattern's %Y %M %D %h %m %s, filled with the current date and time. */
    private fun fileName(pattern: String): String {
        val now = Calendar.getInstance()
        return listOf(
            "%Y" to now.get(Calendar.YEAR), "%M" to now.get(Calendar.MONTH) + 1, "%D" to now.get(Calendar.DAY_OF_MONTH),
            "%h" to now.get(Calendar.HOUR_OF_DAY), "%m" to now.get(Calendar.MINUTE), "%s" to now.get(Calendar.SECOND),
        ).fold(pattern) { name, (code, value) -> name.replace(code, "%02d".format(value)) }
    }

    private fun notification(): Notification {
        // Creating a channel that already exists with this id does not add another. IMPORTANCE_LOW
        // and the null sound keep the ongoing notification silent.
        val channel = NotificationChannel(CHANNEL_ID, getString(R.string.recorder), NotificationManager.IMPORTANCE_LOW).apply { setSound(null, null) }
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(if (status == RECORDING_PAUSED) R.string.paused else R.string.recording))
            .setSmallIcon(R.drawable.ic_microphone_vector)
            .setOngoing(true)
            .setContentIntent(PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE))
            .build()
    }

    companion object {
        /**
         * RECORDING_STOPPED is the starting value of the shared status.
         */
        const val RECORDING_RUNNING = 0
        const val RECORDING_STOPPED = 1
        const val RECORDING_PAUSED = 2

        const val TOGGLE_PAUSE = "com.galmetra.audiobox.action.TOGGLE_PAUSE"
        const val CANCEL_RECORDING = "com.galmetra.audiobox.action.CANCEL_RECORDING"
        const val ADD_MARKER = "com.galmetra.audiobox.action.ADD_MARKER"

        private const val CHANNEL_ID = "recorder"
        private const val NOTIFICATION_ID = 10000
        private const val TICK_MS = 100L
        /** Recordings shorter than this are dropped. */
        private const val MIN_DURATION_MS = 1000L

        /**
         * Written only by setStatus inside the service. The fragments read it to resync on attach.
         */
        var status = RECORDING_STOPPED
            private set

        /**
         * True while paused as well as while running.
         */
        fun isRunning() = status != RECORDING_STOPPED
    }
}
