/*
 * Checks the recycle bin screen and the purge that runs when the app starts. Files are put
 * straight into the recycle bin folder with a chosen age, since the screens sort and expire them
 * by last-modified time. The first test goes through the list's action mode. The second launches
 * the main screen twice to show the purge removes only files older than a month, and then only
 * once a day.
 */
package com.galmetra.audiobox.activities

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galmetra.audiobox.AppTest
import com.galmetra.audiobox.R
import com.galmetra.audiobox.adapters.RecordingsAdapter
import com.galmetra.audiobox.app
import com.galmetra.audiobox.click
import com.galmetra.audiobox.ext.MONTH_SECONDS
import com.galmetra.audiobox.extensions.config
import com.galmetra.audiobox.extensions.recycleBinPath
import com.galmetra.audiobox.latestDialog
import com.galmetra.audiobox.recordingsFolder
import com.galmetra.audiobox.waitUntil
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TrashActivityTest : AppTest() {
    /**
     * Writes a file into the recycle bin with its own name as content, ageMs milliseconds in the
     * past.
     */
    private fun deleted(name: String, ageMs: Long) = File(app.recycleBinPath, name).apply {
        parentFile!!.mkdirs()
        writeText(name)
        setLastModified(System.currentTimeMillis() - ageMs)
    }

    @Test
    fun listsRestoresAndDeletesForGood() {
        deleted("a.m4a", 1000)
        deleted("b.m4a", 2000)
        val activity = launch(TrashActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.trash_list)
        // a.m4a is newer, so with newest first it is at position 0 and is the one restored below.
        waitUntil { list.childCount == 2 }
        val adapter = list.adapter as RecordingsAdapter

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_holder).performLongClick()
        adapter.actionMode!!.menu.performIdentifierAction(R.id.cab_restore, 0)
        waitUntil { adapter.itemCount == 1 }
        // Restoring moves the file back into the recordings folder.
        assertTrue(File(recordingsFolder(), "a.m4a").exists())

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_holder).performLongClick()
        adapter.actionMode!!.menu.performIdentifierAction(R.id.cab_select_all, 0)
        adapter.actionMode!!.menu.performIdentifierAction(R.id.cab_delete, 0)
        // Deleting from the bin is confirmed in a dialog and removes the files, not just the rows.
        latestDialog().click()
        waitUntil { activity.findViewById<View>(R.id.trash_placeholder).visibility == View.VISIBLE }
        assertFalse(File(app.recycleBinPath, "b.m4a").exists())
    }

    @Test
    fun theStartEmptiesWhatWasDeletedOverAMonthAgoAtMostOnceADay() {
        app.config.privacyConsented = true
        val month = MONTH_SECONDS * 1000L
        // One minute over a month old is purged. One minute under a month is kept.
        val old = deleted("old.m4a", month + 60_000)
        val recent = deleted("recent.m4a", month - 60_000)
        launch(MainActivity::class.java)
        waitUntil { !old.exists() }
        assertTrue(recent.exists())
        // The time of the purge is stored, and the once-a-day limit is counted from it.
        val checked = app.config.getLastRecycleBinCheck()
        assertTrue(System.currentTimeMillis() - checked < 60_000)

        // Now past the limit too, but this start is within a day of the last purge.
        recent.setLastModified(System.currentTimeMillis() - month - 60_000)
        app.config.transcriptsExportedToFiles = false
        launch(MainActivity::class.java)
        // Resetting the flag and waiting for the second start to set it again shows that start's
        // background work has run. The short sleep allows for work queued after it.
        waitUntil { app.config.transcriptsExportedToFiles }
        Thread.sleep(100)
        assertTrue(recent.exists())
        // The unchanged check time confirms the second start skipped the purge.
        assertEquals(checked, app.config.getLastRecycleBinCheck())
    }
}
