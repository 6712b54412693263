/*
 * The recorder page as a custom layout. Its buttons send Intents to RecorderService: a plain start
 * to begin, actions to pause, cancel or tag, and stopService to save. The view shows only what the
 * service reports back through EventBus. On attach it copies the service's static status, so a
 * page recreated during a recording shows the right state. After that, RecordingStatus events keep
 * the local status current. refreshView derives the buttons, the reset display and the
 * keep-screen-on flag from that one value.
 */
package com.galmetra.audiobox.fragments

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.galmetra.audiobox.R
import com.galmetra.audiobox.activities.BaseActivity
import com.galmetra.audiobox.databinding.FragmentRecorderBinding
import com.galmetra.audiobox.dialogs.ConfirmationDialog
import com.galmetra.audiobox.ext.PERMISSION_RECORD_AUDIO
import com.galmetra.audiobox.ext.activity
import com.galmetra.audiobox.ext.beVisibleIf
import com.galmetra.audiobox.ext.formatDuration
import com.galmetra.audiobox.ext.setDebouncedClickListener
import com.galmetra.audiobox.ext.toast
import com.galmetra.audiobox.extensions.config
import com.galmetra.audiobox.models.Events
import com.galmetra.audiobox.services.RecorderService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The recorder page: drives RecorderService and shows the time and amplitudes it reports. */
class RecorderFragment(context: Context, attributeSet: AttributeSet) : RelativeLayout(context, attributeSet) {
    private lateinit var binding: FragmentRecorderBinding
    private var status = RecorderService.RECORDING_STOPPED

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = FragmentRecorderBinding.bind(this)
        binding.toggleRecordingButton.setDebouncedClickListener { toggleRecording() }
        // Stopping the service triggers its onDestroy, which stops the recorder and saves or
        // discards the file.
        binding.saveRecordingButton.setDebouncedClickListener { context.stopService(Intent(context, RecorderService::class.java)) }
        binding.cancelRecordingButton.setOnClickListener {
            ConfirmationDialog(context.activity, messageId = R.string.discard_recording_confirmation) { sendAction(RecorderService.CANCEL_RECORDING) }
        }
        // The service answers with a MarkerAdded event carrying the new marker count, which
        // gotMarkerEvent shows.
        binding.tagButton.setOnClickListener { sendAction(RecorderService.ADD_MARKER) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
        // Events posted while the page was detached were missed, so the service's own status is
        // read again here.
        status = RecorderService.status
        refreshView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /** Starts a recording once the microphone may be used, or pauses and resumes the one under way. */
    fun toggleRecording() {
        // Paused counts as not stopped, so the same button both pauses and resumes.
        if (status != RecorderService.RECORDING_STOPPED) {
            sendAction(RecorderService.TOGGLE_PAUSE)
            return
        }
        (context.activity as BaseActivity).handlePermission(PERMISSION_RECORD_AUDIO) { granted ->
            if (granted) {
                // The Intent has no action, so the service's default branch starts a recording,
                // and only when none exists.
                ContextCompat.startForegroundService(context, Intent(context, RecorderService::class.java))
            } else {
                context.toast(R.string.no_audio_permissions)
            }
        }
    }

    private fun sendAction(action: String) {
        // Each action reaches the service's onStartCommand. There, pause and marker actions return
        // without effect when no recording is under way.
        context.startService(Intent(context, RecorderService::class.java).setAction(action))
    }

    private fun refreshView() {
        val recording = status != RecorderService.RECORDING_STOPPED
        // The pause icon shows only while running. Paused and stopped both show the start icon.
        binding.toggleRecordingButton.setImageResource(
            if (status == RecorderService.RECORDING_RUNNING) R.drawable.ic_pause_recording_vector else R.drawable.ic_start_recording_vector
        )
        binding.saveRecordingButton.beVisibleIf(recording)
        binding.cancelRecordingButton.beVisibleIf(recording)
        binding.tagButton.beVisibleIf(recording)
        // A stop resets the shown time to zero and recreates the visualiser for the next
        // recording.
        if (!recording) {
            binding.recordingDuration.text = 0.formatDuration()
            binding.recorderVisualizer.recreate()
        }
        val window = context.activity.window
        // The screen is kept on only while running with the setting enabled. Pausing or stopping
        // clears the flag.
        if (status == RecorderService.RECORDING_RUNNING && context.config.getKeepScreenOn()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun gotStatusEvent(event: Events.RecordingStatus) {
        status = event.status
        refreshView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun gotDurationEvent(event: Events.RecordingDuration) {
        binding.recordingDuration.text = event.duration.formatDuration()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun gotAmplitudeEvent(event: Events.RecordingAmplitude) {
        // Called once per service tick while recording runs, with the recorder's peak amplitude
        // since the previous tick.
        binding.recorderVisualizer.update(event.amplitude)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun gotMarkerEvent(event: Events.MarkerAdded) {
        context.toast(context.getString(R.string.tag_added, event.count))
    }
}
