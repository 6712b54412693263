/*
 * Checks TranscriptStore, which keeps each recording's texts both in the config's transcriptsJson
 * and as sidecar text files beside the recordings. The tests cover saving, rebuilding entries from
 * sidecars, renaming, deleting, moving a folder and the one-time migration to files.
 */
package com.galmetra.audiobox.helpers

import com.galmetra.audiobox.AppTest
import com.galmetra.audiobox.app
import com.galmetra.audiobox.extensions.config
import com.galmetra.audiobox.recordingsFolder
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TranscriptStoreTest : AppTest() {
    /**
     * Resolves a sidecar name inside the recordings folder.
     */
    private fun sidecar(name: String) = File(recordingsFolder(), name)

    @Test
    fun textsGoToSidecarsAndComeBackFromThemWhenTheStoreLostThem() {
        TranscriptStore.saveTranscript(app, "a.m4a", "逐字")
        TranscriptStore.saveOptimized(app, "a.m4a", "整理")
        TranscriptStore.saveSummary(app, "a.m4a", "摘要")
        // The segments string marks each segment with ✓ or ✗, and the ✗ at index 1 comes back as
        // the one failed segment.
        TranscriptStore.saveSegments(app, "a.m4a", "✓✗")
        assertEquals("整理", sidecar("a.整理.txt").readText())
        // Sidecars take the recording's base name plus .txt, with a .整理 or .摘要 infix for the
        // optimized text or summary. Segments get no file of their own.
        assertEquals(listOf("a.txt", "a.整理.txt", "a.摘要.txt"), TranscriptStore.existingTextFiles(app, "a.m4a").map { it.name })
        assertEquals(listOf(1), TranscriptStore.get(app, "a.m4a").failedSegmentIndices)

        // Emptying the JSON store makes get rebuild the data from the sidecars alone.
        app.config.transcriptsJson = "{}"
        assertEquals(TranscriptData("逐字", "摘要", "整理"), TranscriptStore.get(app, "a.m4a"))

        // Saving a blank summary deletes its sidecar instead of writing an empty one.
        TranscriptStore.saveSummary(app, "a.m4a", " ")
        assertFalse(sidecar("a.摘要.txt").exists())
    }

    @Test
    fun renameAndDeleteCarryTheEntryAndItsSidecars() {
        TranscriptStore.saveTranscript(app, "a.m4a", "逐字")
        // Renaming moves both the JSON entry and the sidecars to the new base name.
        TranscriptStore.rename(app, "a.m4a", "b.m4a")
        assertEquals("逐字", TranscriptStore.get(app, "b.m4a").transcript)
        assertFalse(JSONObject(app.config.transcriptsJson).has("a.m4a"))
        assertTrue(sidecar("b.txt").exists() && !sidecar("a.txt").exists())

        TranscriptStore.delete(app, "b.m4a")
        assertFalse(TranscriptStore.get(app, "b.m4a").hasTranscript)
        assertFalse(sidecar("b.txt").exists())
    }

    @Test
    fun moveFolderTakesOnlyTheSidecars() {
        TranscriptStore.saveTranscript(app, "a.m4a", "逐字")
        File(recordingsFolder(), "a.m4a").writeText("audio")
        File(recordingsFolder(), "notes.txt").writeText("the user's own")
        val to = File(app.cacheDir, "moved")
        // Only the recording's sidecar moves; the audio file and an unrelated .txt stay where they
        // were.
        TranscriptStore.moveFolder(app, recordingsFolder().absolutePath, to.absolutePath)
        assertEquals(listOf("a.txt"), to.list()!!.toList())
        assertTrue(File(recordingsFolder(), "a.m4a").exists())
        assertTrue(File(recordingsFolder(), "notes.txt").exists())
    }

    @Test
    fun migrationWritesMissingSidecarsOnceAndRekeysStoredUris() {
        // The first key is a content URI whose last path part is a.m4a, and migration is expected
        // to re-key it to that file name.
        app.config.transcriptsJson = JSONObject()
            .put("content://media/external/audio%2Fa.m4a", JSONObject().put("transcript", "旧"))
            .put("b.m4a", JSONObject().put("summary", "摘要")).toString()
        // This existing sidecar must survive migration, not be overwritten by the stored summary.
        sidecar("b.摘要.txt").writeText("更新的摘要")
        TranscriptStore.migrateExistingToFiles(app)
        assertEquals("旧", sidecar("a.txt").readText())
        assertEquals("更新的摘要", sidecar("b.摘要.txt").readText())
        assertTrue(JSONObject(app.config.transcriptsJson).has("a.m4a"))
        assertTrue(app.config.transcriptsExportedToFiles)

        sidecar("a.txt").delete()
        // Once transcriptsExportedToFiles is set, migration writes nothing, so a deleted sidecar
        // stays gone.
        TranscriptStore.migrateExistingToFiles(app)
        assertFalse(sidecar("a.txt").exists())
    }
}
