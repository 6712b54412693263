/*
 * RecyclerView adapter for recording rows that supports multi-selection through an action mode.
 * Clicks open a recording until a long press starts selecting; after that, clicks toggle rows.
 * Every selection change starts, refreshes or finishes the action mode and redraws all rows.
 * update replaces the list and drops selected ids that are gone. Ending the action mode, by an
 * action or by the user, clears the selection.
 */
package com.galmetra.audiobox.adapters

import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.view.ActionMode
import androidx.recyclerview.widget.RecyclerView
import com.galmetra.audiobox.R
import com.galmetra.audiobox.activities.BaseActivity
import com.galmetra.audiobox.databinding.ItemRecordingBinding
import com.galmetra.audiobox.ext.beVisibleIf
import com.galmetra.audiobox.ext.formatDate
import com.galmetra.audiobox.ext.formatDuration
import com.galmetra.audiobox.ext.formatSize
import com.galmetra.audiobox.ext.textColor
import com.galmetra.audiobox.models.Recording

/**
 * The rows of item_recording for the player and the recycle bin. A long press starts selecting, and
 * the action mode shows [cabMenu]: [singleActions] only while one recording is selected, select all
 * handled here, every other item handed to [onAction] with the selection.
 */
class RecordingsAdapter(
    private val activity: BaseActivity,
    private val cabMenu: Int,
    private val singleActions: Set<Int>,
    private val onAction: (itemId: Int, selected: List<Recording>) -> Unit,
    private val onClick: (Recording) -> Unit,
) : RecyclerView.Adapter<RecordingsAdapter.ViewHolder>() {
    /**
     * Readable so callers can see what is shown; only update replaces it.
     */
    var recordings = listOf<Recording>()
        private set
    /**
     * Recording paths that have a transcript; a row shows the transcript icon when its path is in
     * here.
     */
    private var transcribed = setOf<String>()
    /**
     * Selected recordings by id; a set, so tapping a selected row removes it.
     */
    private val selectedIds = LinkedHashSet<Int>()
    /**
     * Non-null exactly while selecting; the click handlers branch on it.
     */
    var actionMode: ActionMode? = null
        private set

    /** Shows [list]; [withTranscript] holds the paths whose recordings have a transcript. */
    fun update(list: List<Recording>, withTranscript: Set<String>) {
        recordings = list
        transcribed = withTranscript
        // Keeps only the ids still present, e.g. after a selected recording was deleted elsewhere.
        selectedIds.retainAll(list.map { it.id }.toSet())
        // Leaves selection mode if nothing selected survived.
        if (selectedIds.isEmpty()) actionMode?.finish()
        // Refreshes the title count and the single-item actions.
        actionMode?.invalidate()
        notifyDataSetChanged()
    }

    class ViewHolder(val binding: ItemRecordingBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = recordings.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemRecordingBinding.inflate(activity.layoutInflater, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val recording = recordings[position]
        holder.binding.apply {
            recordingTitle.text = recording.title
            recordingDate.text = recording.timestamp.formatDate(activity)
            recordingDuration.text = recording.duration.formatDuration()
            recordingSize.text = recording.size.formatSize()
            // Colours are set on every bind, so recycled rows pick up the theme's text colour.
            listOf(recordingTitle, recordingDate, recordingDuration, recordingSize).forEach { it.setTextColor(activity.textColor()) }
            recordingTranscriptIcon.beVisibleIf(recording.path in transcribed)
            recordingSelectedBadge.beVisibleIf(recording.id in selectedIds)
            // Outside selection a tap opens the recording; inside, it toggles the row.
            itemHolder.setOnClickListener { if (actionMode == null) onClick(recording) else toggleSelection(recording) }
            // A long press always toggles, which also starts the action mode on the first
            // selection.
            itemHolder.setOnLongClickListener {
                toggleSelection(recording)
                true
            }
        }
    }

    private fun toggleSelection(recording: Recording) {
        // remove returns false when the id was absent, so it is added instead.
        if (!selectedIds.remove(recording.id)) selectedIds.add(recording.id)
        selectionChanged()
    }

    private fun selectionChanged() {
        // Empty selection ends the mode, the first item starts it, and any other change refreshes
        // its title and items.
        when {
            selectedIds.isEmpty() -> actionMode?.finish()
            actionMode == null -> actionMode = activity.startSupportActionMode(actionModeCallback)
            else -> actionMode?.invalidate()
        }
        // Redraws every row so the selection badges match.
        notifyDataSetChanged()
    }

    private val actionModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(cabMenu, menu)
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.title = selectedIds.size.toString()
            // findItem may return null for ids missing from the menu. Those actions show only for
            // exactly one selection.
            singleActions.forEach { menu.findItem(it)?.isVisible = selectedIds.size == 1 }
            return true
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            // Select all adds every id and keeps the mode open.
            if (item.itemId == R.id.cab_select_all) {
                selectedIds.addAll(recordings.map { it.id })
                selectionChanged()
            } else {
                // The selection is passed in list order before finish clears it.
                onAction(item.itemId, recordings.filter { it.id in selectedIds })
                mode.finish()
            }
            return true
        }

        // Runs on every exit, including back, so the selection never outlives the mode.
        override fun onDestroyActionMode(mode: ActionMode) {
            actionMode = null
            selectedIds.clear()
            notifyDataSetChanged()
        }
    }
}
