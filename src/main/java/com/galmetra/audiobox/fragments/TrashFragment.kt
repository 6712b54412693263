/*
 * The recycle-bin page: a background read lists the bin folder, and the selection menu offers
 * restore and permanent delete. Every change runs on a background thread and then posts
 * RecordingTrashUpdated. That event reloads this list and, through its own subscription, the
 * player page, so both match the folders on disk.
 */
package com.galmetra.audiobox.fragments

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.galmetra.audiobox.R
import com.galmetra.audiobox.activities.BaseActivity
import com.galmetra.audiobox.adapters.RecordingsAdapter
import com.galmetra.audiobox.databinding.FragmentTrashBinding
import com.galmetra.audiobox.dialogs.DeleteConfirmationDialog
import com.galmetra.audiobox.ext.activity
import com.galmetra.audiobox.ext.beGone
import com.galmetra.audiobox.ext.beVisible
import com.galmetra.audiobox.ext.beVisibleIf
import com.galmetra.audiobox.ext.ensureBackgroundThread
import com.galmetra.audiobox.extensions.deleteRecordings
import com.galmetra.audiobox.extensions.getRecordings
import com.galmetra.audiobox.extensions.recycleBinPath
import com.galmetra.audiobox.extensions.restoreFromRecycleBin
import com.galmetra.audiobox.models.Events
import com.galmetra.audiobox.models.Recording
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The recycle bin's recordings, to restore or to delete for good. */
class TrashFragment(context: Context, attributeSet: AttributeSet) : RelativeLayout(context, attributeSet) {
    private lateinit var binding: FragmentTrashBinding
    private lateinit var adapter: RecordingsAdapter

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = FragmentTrashBinding.bind(this)
        // The empty id set and the empty trailing lambda give the adapter no per-recording action
        // to run for entries here.
        adapter = RecordingsAdapter(context.activity as BaseActivity, R.menu.cab_trash, emptySet(), ::actionItemPressed) {}
        binding.trashList.adapter = adapter
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
        // The list is reloaded on every attach, since changes made while detached sent events this
        // page did not receive.
        refreshRecordings()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    private fun refreshRecordings() {
        binding.loadingIndicator.beVisible()
        ensureBackgroundThread {
            val recordings = context.getRecordings(context.recycleBinPath)
            post {
                binding.loadingIndicator.beGone()
                // Recycle-bin entries are never marked as transcribed.
                adapter.update(recordings, emptySet())
                binding.trashPlaceholder.beVisibleIf(recordings.isEmpty())
            }
        }
    }

    private fun actionItemPressed(itemId: Int, selected: List<Recording>) {
        when (itemId) {
            // Restoring asks for no confirmation.
            R.id.cab_restore -> updateRecycleBin { context.restoreFromRecycleBin(selected) }
            R.id.cab_delete -> {
                val items = resources.getQuantityString(R.plurals.delete_recordings, selected.size, selected.size)
                // Passes false where the player page passes its recycle-bin setting, and ignores
                // the callback's argument. Confirming therefore always deletes for good through
                // deleteRecordings.
                DeleteConfirmationDialog(context.activity, context.getString(R.string.delete_recordings_confirmation, items), false) {
                    updateRecycleBin { context.deleteRecordings(selected) }
                }
            }
        }
    }

    /**
     * The change runs first, so the event is posted only after the files have moved or been
     * deleted.
     */
    private fun updateRecycleBin(change: () -> Unit) = ensureBackgroundThread {
        change()
        EventBus.getDefault().post(Events.RecordingTrashUpdated())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recordingTrashUpdated(event: Events.RecordingTrashUpdated) = refreshRecordings()
}
