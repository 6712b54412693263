/*
 * Checks the recordings list and player on the main screen. Two recordings with known ages and
 * durations are registered with the media shadows before each test. Selections go through the
 * list's long-press action mode, which opens the transcript screen, renames, shares, exports and
 * deletes. Playback is checked through the fragment's private MediaPlayer, read by reflection.
 */
package com.galmetra.audiobox.fragments

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galmetra.audiobox.AppTest
import com.galmetra.audiobox.R
import com.galmetra.audiobox.TreeProvider
import com.galmetra.audiobox.activities.MainActivity
import com.galmetra.audiobox.activities.TranscriptActivity
import com.galmetra.audiobox.adapters.RecordingsAdapter
import com.galmetra.audiobox.app
import com.galmetra.audiobox.click
import com.galmetra.audiobox.extensions.config
import com.galmetra.audiobox.extensions.recycleBinPath
import com.galmetra.audiobox.helpers.MarkersStore
import com.galmetra.audiobox.helpers.TranscriptStore
import com.galmetra.audiobox.latestDialog
import com.galmetra.audiobox.latestToast
import com.galmetra.audiobox.recordingsFolder
import com.galmetra.audiobox.waitUntil
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers

class PlayerFragmentTest : AppTest() {
    private lateinit var activity: MainActivity
    private lateinit var list: RecyclerView
    private lateinit var older: File
    private lateinit var newer: File

    @Before
    fun setUp() {
        consented()
        // older is 65 s long and modified first, and newer is 5 s and modified later, so newer
        // lists first.
        older = recording("older.wav", 1_700_000_000_000, 65_000)
        newer = recording("newer.m4a", 1_800_000_000_000, 5_000)
        // Only older.wav has a transcript, which shows its icon and adds its text file to exports.
        TranscriptStore.saveTranscript(app, "older.wav", "[00:00] 你好")
    }

    /**
     * Writes the file's own name as content, so older.wav is 9 bytes. Registers the duration for
     * both the metadata retriever and the player.
     */
    private fun recording(name: String, modified: Long, durationMs: Long) = File(recordingsFolder(), name).apply {
        writeText(name)
        setLastModified(modified)
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(this)), MediaMetadataRetriever.METADATA_KEY_DURATION, "$durationMs")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(absolutePath), ShadowMediaPlayer.MediaInfo(durationMs.toInt(), 0))
    }

    private fun open() {
        activity = launch(MainActivity::class.java)
        list = activity.findViewById(R.id.recordings_list)
        // Both rows must be laid out before any test reads them.
        waitUntil { list.childCount == 2 }
    }

    private fun row(position: Int): View {
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
    private val adapter get() = list.adapter as RecordingsAdapter
    /**
     * Reads the fragment's private player field, which is null until something plays.
     */
    private val player get() = ReflectionHelpers.getField<MediaPlayer?>(activity.findViewById<PlayerFragment>(R.id.player_holder), "player")

    /** Long-presses [positions] and picks [item] from the action mode. */
    private fun act(item: Int, vararg positions: Int) {
        // The first long press starts action mode and each later one adds a row, so every position
        // ends up selected.
        positions.forEach { row(it).findViewById<View>(R.id.item_holder).performLongClick() }
        adapter.actionMode!!.menu.performIdentifierAction(item, 0)
    }

    @Test
    fun listsTheRecordingsNewestFirstWithTheirDetails() {
        open()
        assertEquals("newer.m4a", text(row(0), R.id.recording_title))
        assertEquals("01:05", text(row(1), R.id.recording_duration))
        assertEquals("9 B", text(row(1), R.id.recording_size))
        // Row 0 is newer.m4a, which has no transcript.
        assertEquals(View.GONE, row(0).findViewById<View>(R.id.recording_transcript_icon).visibility)
        assertEquals(View.VISIBLE, row(1).findViewById<View>(R.id.recording_transcript_icon).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.recordings_placeholder).visibility)

        older.delete()
        newer.delete()
        activity.findViewById<PlayerFragment>(R.id.player_holder).refreshRecordings()
        waitUntil { activity.findViewById<View>(R.id.recordings_placeholder).visibility == View.VISIBLE }
    }

    @Test
    fun playsPausesSkipsAndSeeks() {
        open()
        // A tap on a row plays it and shows its title and length.
        row(1).findViewById<View>(R.id.item_holder).performClick()
        assertEquals("older.wav", activity.findViewById<TextView>(R.id.player_title).text.toString())
        assertEquals("01:05", activity.findViewById<TextView>(R.id.player_progress_max).text.toString())
        assertTrue(player!!.isPlaying)

        activity.findViewById<View>(R.id.play_pause_btn).performClick()
        assertFalse(player!!.isPlaying)

        val seekBar = activity.findViewById<SeekBar>(R.id.player_progressbar)
        // Seek bar progress is in seconds: 30 seeks to 30,000 ms.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 30, true)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(30_000, player!!.currentPosition)
        assertEquals("00:30", activity.findViewById<TextView>(R.id.player_progress_current).text.toString())

        // Previous from row 1 goes to row 0, and next comes back. Playback goes on after a skip.
        activity.findViewById<View>(R.id.previous_btn).performClick()
        assertEquals("newer.m4a", activity.findViewById<TextView>(R.id.player_title).text.toString())
        activity.findViewById<View>(R.id.next_btn).performClick()
        assertEquals("older.wav", activity.findViewById<TextView>(R.id.player_title).text.toString())
        assertTrue(player!!.isPlaying)
    }

    @Test
    fun transcribesRenamesSharesAndOpensTheSelection() {
        MarkersStore.add(app, "newer.m4a", 1000, "标记 1")
        TranscriptStore.saveTranscript(app, "newer.m4a", "[00:01] 新")
        open()
        act(R.id.cab_transcribe, 0)
        val transcript = shadowOf(activity).nextStartedActivity
        assertEquals(TranscriptActivity::class.java.name, transcript.component!!.className)
        assertEquals(newer.absolutePath, transcript.getStringExtra(TranscriptActivity.EXTRA_PATH))
        assertEquals("newer.m4a", transcript.getStringExtra(TranscriptActivity.EXTRA_TITLE))

        act(R.id.cab_rename, 0)
        val dialog = latestDialog()
        val name = dialog.findViewById<EditText>(R.id.rename_recording_title)!!
        // The field shows the name without its extension, and the extension is kept on rename.
        assertEquals("newer", name.text.toString())
        name.setText("")
        dialog.click()
        assertEquals(app.getString(R.string.empty_name), latestToast())
        name.setText("a:b")
        dialog.click()
        assertEquals(app.getString(R.string.invalid_name), latestToast())
        name.setText("talk")
        dialog.click()
        // The transcript, its text file and the markers all move to the new name.
        assertTrue(File(recordingsFolder(), "talk.m4a").exists())
        assertEquals("[00:01] 新", TranscriptStore.get(app, "talk.m4a").transcript)
        assertTrue(File(recordingsFolder(), "talk.txt").exists())
        assertEquals(1, MarkersStore.get(app, "talk.m4a").size)
        waitUntil { text(row(0), R.id.recording_title) == "talk.m4a" }

        act(R.id.cab_share, 0, 1)
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // Two selected files are shared with ACTION_SEND_MULTIPLE, all through the app's provider.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
        val streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals(listOf("com.galmetra.audiobox.provider"), streams.map { it.authority }.distinct())

        act(R.id.cab_open_with, 1)
        val view = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertTrue(view.data.toString(), view.data.toString().endsWith("/older.wav"))
    }

    @Test
    fun exportsOneRecordingToAFileAndSeveralWithTheirTextsToAFolder() {
        open()
        act(R.id.cab_export, 0)
        val create = shadowOf(activity).nextStartedActivityForResult
        // One file is exported by a create-document request that suggests its own name.
        assertEquals("newer.m4a", create.intent.getStringExtra(Intent.EXTRA_TITLE))
        val target = File(app.cacheDir, "exported.m4a")
        shadowOf(activity).receiveResult(create.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(target)))
        waitUntil { latestToast() == app.getString(R.string.export_done, 1) }
        assertEquals("newer.m4a", target.readText())

        // Select all picks both rows, and several files go to a picked folder instead.
        act(R.id.cab_select_all, 0)
        adapter.actionMode!!.menu.performIdentifierAction(R.id.cab_export, 0)
        val pick = shadowOf(activity).nextStartedActivityForResult
        val folder = File(app.cacheDir, "picked")
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(TreeProvider.serve(folder)))
        waitUntil { latestToast() == app.getString(R.string.export_done, 3) }
        // Three files: the two recordings plus older.txt, the transcript kept with older.wav.
        assertEquals(setOf("newer.m4a", "older.wav", "older.txt"), folder.list()!!.toSet())
    }

    @Test
    fun deletesIntoTheRecycleBinOrForGood() {
        open()
        act(R.id.cab_delete, 0)
        latestDialog().click()
        waitUntil { list.adapter!!.itemCount == 1 }
        // A plain delete moves the file into the recycle bin.
        assertTrue(File(app.recycleBinPath, "newer.m4a").exists())

        act(R.id.cab_delete, 0)
        val dialog = latestDialog()
        dialog.findViewById<CheckBox>(R.id.skip_the_recycle_bin_checkbox)!!.isChecked = true
        dialog.click()
        waitUntil { list.adapter!!.itemCount == 0 }
        assertFalse(older.exists())
        assertFalse(File(app.recycleBinPath, "older.wav").exists())
        // Skipping the bin removes the file outright and its transcript as well.
        assertFalse(TranscriptStore.get(app, "older.wav").hasTranscript)
    }
}
