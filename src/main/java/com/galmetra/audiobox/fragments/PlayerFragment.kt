/*
 * A custom RelativeLayout that serves as the player page: it lists the recordings folder through a
 * RecordingsAdapter, plays one recording at a time through a single MediaPlayer, and carries out
 * the selection menu's actions. Folder reads run on a background thread, and their results are
 * applied on the UI thread through post. player and playing are set together only once a source
 * has prepared, and resetPlayer releases and clears both. The list refresh and detaching from the
 * window rely on that reset. EventBus events for a saved recording or a recycle-bin change reload
 * the list while the view is attached.
 */
package com.galmetra.audiobox.fragments

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.SeekBar
import com.galmetra.audiobox.BuildConfig
import com.galmetra.audiobox.R
import com.galmetra.audiobox.activities.BaseActivity
import com.galmetra.audiobox.activities.TranscriptActivity
import com.galmetra.audiobox.adapters.RecordingsAdapter
import com.galmetra.audiobox.databinding.FragmentPlayerBinding
import com.galmetra.audiobox.dialogs.DeleteConfirmationDialog
import com.galmetra.audiobox.dialogs.RenameRecordingDialog
import com.galmetra.audiobox.ext.ExportResult
import com.galmetra.audiobox.ext.activity
import com.galmetra.audiobox.ext.beGone
import com.galmetra.audiobox.ext.beVisible
import com.galmetra.audiobox.ext.beVisibleIf
import com.galmetra.audiobox.ext.ensureBackgroundThread
import com.galmetra.audiobox.ext.exportFileToUri
import com.galmetra.audiobox.ext.exportFilesToTree
import com.galmetra.audiobox.ext.exportSummary
import com.galmetra.audiobox.ext.formatDuration
import com.galmetra.audiobox.ext.openPathIntent
import com.galmetra.audiobox.ext.sharePathsIntent
import com.galmetra.audiobox.ext.showErrorToast
import com.galmetra.audiobox.ext.toast
import com.galmetra.audiobox.extensions.config
import com.galmetra.audiobox.extensions.deleteRecordings
import com.galmetra.audiobox.extensions.getRecordings
import com.galmetra.audiobox.extensions.moveToRecycleBin
import com.galmetra.audiobox.helpers.TranscriptStore
import com.galmetra.audiobox.interfaces.RefreshRecordingsListener
import com.galmetra.audiobox.models.Events
import com.galmetra.audiobox.models.Recording
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The player page: the recordings folder's recordings, the player controls and the selection actions. */
class PlayerFragment(context: Context, attributeSet: AttributeSet) : RelativeLayout(context, attributeSet), RefreshRecordingsListener {
    private lateinit var binding: FragmentPlayerBinding
    private lateinit var adapter: RecordingsAdapter
    private val activity get() = context.activity as BaseActivity
    /**
     * Non-null only between a successful prepare in playRecording and the next resetPlayer.
     * playing is the recording it holds.
     */
    private var player: MediaPlayer? = null
    private var playing: Recording? = null
    private val progressHandler = Handler(Looper.getMainLooper())
    /**
     * Shows the position in whole seconds, so 65_400 ms shows as 65. It reschedules itself every
     * second only while the player is playing. After a pause or completion, one last update runs
     * and the loop stops.
     */
    private val progressUpdater = object : Runnable {
        override fun run() {
            val position = (player?.currentPosition ?: 0) / 1000
            binding.playerProgressbar.progress = position
            binding.playerProgressCurrent.text = position.formatDuration()
            if (player?.isPlaying == true) progressHandler.postDelayed(this, 1000)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = FragmentPlayerBinding.bind(this)
        adapter = RecordingsAdapter(
            activity, R.menu.cab_recordings, setOf(R.id.cab_transcribe, R.id.cab_rename, R.id.cab_open_with),
            ::actionItemPressed,
        ) { playRecording(it, true) }
        binding.recordingsList.adapter = adapter
        binding.playPauseBtn.setOnClickListener { togglePlayPause() }
        binding.previousBtn.setOnClickListener { playNeighbour(-1) }
        binding.nextBtn.setOnClickListener { playNeighbour(1) }
        // The seek bar works in seconds, since its max is the duration in seconds, so progress is
        // multiplied by 1000 for seekTo. Only user moves seek; progress set by progressUpdater is
        // ignored.
        binding.playerProgressbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    player?.seekTo(progress * 1000)
                    binding.playerProgressCurrent.text = progress.formatDuration()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    /**
     * Releasing the player here means playback does not continue once the page leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
        resetPlayer()
    }

    /**
     * Reads the files and their transcript flags off the UI thread, then applies both on it. The
     * player is reset when the playing path is no longer listed, for example after a rename, a
     * delete or a move to the recycle bin. It is also reset when nothing is playing, because a
     * null path is never in the list.
     */
    override fun refreshRecordings() {
        binding.loadingIndicator.beVisible()
        ensureBackgroundThread {
            val recordings = context.getRecordings(context.config.saveRecordingsFolder)
            val transcribed = recordings.filter { TranscriptStore.get(context, it.title).hasTranscript }.map { it.path }.toSet()
            post {
                binding.loadingIndicator.beGone()
                adapter.update(recordings, transcribed)
                binding.recordingsPlaceholder.beVisibleIf(recordings.isEmpty())
                if (playing?.path !in recordings.map { it.path }) resetPlayer()
            }
        }
    }

    /**
     * resetPlayer runs first so only one MediaPlayer ever exists. prepare() is synchronous. On
     * failure, the new player is released and the state stays cleared.
     */
    override fun playRecording(recording: Recording, playOnPrepared: Boolean) {
        resetPlayer()
        val player = MediaPlayer()
        try {
            player.setDataSource(recording.path)
            player.prepare()
        } catch (e: Exception) {
            player.release()
            context.showErrorToast(e)
            return
        }
        this.player = player
        playing = recording
        // On completion the icon goes back to play, and the progress loop ends because isPlaying
        // is false.
        player.setOnCompletionListener { updatePlayPause() }
        // A stored duration of 0 falls back to the player's, so 125_000 ms becomes 125 seconds.
        val duration = recording.duration.takeIf { it > 0 } ?: (player.duration / 1000)
        binding.playerTitle.text = recording.title
        binding.playerProgressbar.max = duration
        binding.playerProgressMax.text = duration.formatDuration()
        if (playOnPrepared) player.start()
        updatePlayPause()
    }

    private fun togglePlayPause() {
        val player = player
        when {
            // With no player, the play button starts the first listed recording.
            player == null -> adapter.recordings.firstOrNull()?.let { playRecording(it, true) }
            player.isPlaying -> player.pause()
            else -> player.start()
        }
        updatePlayPause()
    }

    /**
     * With nothing playing the index is -1. Next (+1) then plays index 0, and previous (-1) finds
     * nothing at -2. getOrNull returns null past either end, so the list does not wrap.
     */
    private fun playNeighbour(step: Int) {
        val recordings = adapter.recordings
        val index = recordings.indexOfFirst { it.path == playing?.path }
        recordings.getOrNull(index + step)?.let { playRecording(it, true) }
    }

    private fun updatePlayPause() {
        val isPlaying = player?.isPlaying == true
        binding.playPauseBtn.setImageResource(if (isPlaying) R.drawable.ic_pause_vector else R.drawable.ic_play_vector)
        // Removing any pending run before running it once keeps at most one update loop scheduled.
        progressHandler.removeCallbacks(progressUpdater)
        progressUpdater.run()
    }

    private fun resetPlayer() {
        player?.release()
        player = null
        playing = null
        progressHandler.removeCallbacks(progressUpdater)
        // The guard lets a reset happen even if binding was never bound.
        if (::binding.isInitialized) {
            binding.playerTitle.text = ""
            binding.playerProgressbar.progress = 0
            binding.playerProgressCurrent.text = 0.formatDuration()
            binding.playerProgressMax.text = 0.formatDuration()
            binding.playPauseBtn.setImageResource(R.drawable.ic_play_vector)
        }
    }

    private fun actionItemPressed(itemId: Int, selected: List<Recording>) {
        val applicationId = BuildConfig.APPLICATION_ID
        when (itemId) {
            // Transcribe, rename and open-with act only on the first selected recording.
            R.id.cab_transcribe -> Intent(context, TranscriptActivity::class.java).apply {
                putExtra(TranscriptActivity.EXTRA_PATH, selected.first().path)
                putExtra(TranscriptActivity.EXTRA_TITLE, selected.first().title)
                context.startActivity(this)
            }
            R.id.cab_rename -> RenameRecordingDialog(activity, selected.first()) { refreshRecordings() }
            R.id.cab_share -> context.sharePathsIntent(selected.map { it.path }, applicationId)
            R.id.cab_open_with -> context.openPathIntent(selected.first().path, true, applicationId)
            R.id.cab_export -> export(selected)
            R.id.cab_delete -> delete(selected)
        }
    }

    private fun export(selected: List<Recording>) {
        // One recording is saved to a document the user creates, named after the file. Several
        // recordings go to a picked folder, each together with its transcript text files. A null
        // uri does nothing.
        if (selected.size == 1) {
            val source = File(selected.first().path)
            activity.createExportDocument(source.name) { uri ->
                if (uri != null) ensureBackgroundThread {
                    val ok = context.exportFileToUri(uri, source)
                    // The single outcome is wrapped in an ExportResult so that exportSummary
                    // builds the same kind of message as for folder exports.
                    context.toast(context.exportSummary(if (ok) ExportResult(1, 0) else ExportResult(0, 1)))
                }
            }
        } else {
            activity.pickExportFolder { uri ->
                if (uri != null) {
                    context.toast(R.string.export_running)
                    ensureBackgroundThread {
                        val files = selected.flatMap { listOf(File(it.path)) + TranscriptStore.existingTextFiles(context, it.title) }
                        context.toast(context.exportSummary(context.exportFilesToTree(uri, files)))
                    }
                }
            }
        }
    }

    /**
     * The delete confirmation text depends on the recycle-bin setting. The dialog's callback
     * reports whether the user chose to skip the bin. Without the setting, files are always
     * deleted for good.
     */
    private fun delete(selected: List<Recording>) {
        val useRecycleBin = context.config.getUseRecycleBin()
        val items = resources.getQuantityString(R.plurals.delete_recordings, selected.size, selected.size)
        val message = context.getString(if (useRecycleBin) R.string.move_to_recycle_bin_confirmation else R.string.delete_recordings_confirmation, items)
        DeleteConfirmationDialog(activity, message, useRecycleBin) { skipRecycleBin ->
            ensureBackgroundThread {
                if (useRecycleBin && !skipRecycleBin) context.moveToRecycleBin(selected) else context.deleteRecordings(selected)
                // Posted from the background thread once the files have moved. Subscribers marked
                // ThreadMode.MAIN receive it on the UI thread, including this page and the
                // recycle-bin page.
                EventBus.getDefault().post(Events.RecordingTrashUpdated())
            }
        }
    }

    /**
     * RecorderService posts this after saving a recording, so the new file appears in the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recordingCompleted(event: Events.RecordingCompleted) = refreshRecordings()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recordingTrashUpdated(event: Events.RecordingTrashUpdated) = refreshRecordings()
}
