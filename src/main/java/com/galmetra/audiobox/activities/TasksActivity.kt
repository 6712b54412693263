/*
 * Shows the transcription tasks that TranscriptionService reports as running, with one tappable
 * card per task that opens TranscriptActivity for that recording. The list is rebuilt from scratch
 * on every onResume and whenever a progress or completion event arrives through EventBus on the
 * main thread. Registration in onCreate is paired with unregistration in onDestroy, so events keep
 * rebuilding the list while the activity is stopped but not yet destroyed. A placeholder replaces
 * the list when no tasks are returned.
 */
package com.galmetra.audiobox.activities

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.galmetra.audiobox.R
import com.galmetra.audiobox.databinding.ActivityTasksBinding
import com.galmetra.audiobox.ext.beVisibleIf
import com.galmetra.audiobox.ext.textColor
import com.galmetra.audiobox.models.Events
import com.galmetra.audiobox.services.TranscriptionService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TasksActivity : SimpleActivity() {
    private lateinit var binding: ActivityTasksBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTasksBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupEdgeToEdge(padBottomSystem = listOf(binding.tasksHolder))
        binding.tasksToolbar.title = getString(R.string.transcription_tasks)
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        setupTopAppBar(binding.tasksToolbar, NavigationIcon.Arrow)
        refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /** 重建任务列表。 */
    private fun refresh() {
        // Each entry is destructured into a recording path and display name; the path travels to
        // the transcript screen and the name is shown on the card.
        val tasks = TranscriptionService.runningTasks()
        // refresh runs repeatedly, so old rows must be dropped first or every event would append a
        // duplicate set of cards.
        binding.tasksList.removeAllViews()
        binding.tasksPlaceholder.beVisibleIf(tasks.isEmpty())

        val color = textColor()
        val padding = resources.getDimensionPixelSize(R.dimen.normal_margin)
        val cardPad = resources.getDimensionPixelSize(R.dimen.bigger_margin)

        for ((path, name) in tasks) {
            val row = TextView(this).apply {
                // The first line holds the task name and the second a fixed status string,
                // identical for every task.
                text = "$name\n" + getString(R.string.transcribing_notification)
                setTextColor(color)
                setBackgroundResource(R.drawable.recording_item_bg)
                setPadding(cardPad, cardPad, cardPad, cardPad)
                gravity = android.view.Gravity.CENTER_VERTICAL
                // Vertical margins are half the padding so two stacked cards together leave one
                // full padding gap, e.g. a 16px margin gives 8px above plus 8px below.
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply { setMargins(padding, padding / 2, padding, padding / 2) }
                // 点击打开对应录音的转写页面。
                setOnClickListener { openTranscript(path, name) }
            }
            binding.tasksList.addView(row)
        }
    }

    private fun openTranscript(path: String, title: String) {
        Intent(this, TranscriptActivity::class.java).apply {
            putExtra(TranscriptActivity.EXTRA_PATH, path)
            putExtra(TranscriptActivity.EXTRA_TITLE, title)
            startActivity(this)
        }
    }

    // 转写进度更新或完成时刷新列表。
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTranscriptionProgress(event: Events.TranscriptionProgress) = refresh()

    /**
     * The MAIN thread mode is required because refresh touches views; delivery on a posting
     * background thread would be unsafe for the UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTranscriptionDone(event: Events.TranscriptionDone) = refresh()
}
