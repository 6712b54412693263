/*
 * Checks the task list that PendingTranscriptions keeps in shared preferences. It covers attempt
 * counting across repeated adds, removal after the last allowed attempt, and recovery from a
 * stored list that can't be read.
 */
package com.galmetra.audiobox.helpers

import android.content.Context
import com.galmetra.audiobox.AppTest
import com.galmetra.audiobox.app
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PendingTranscriptionsTest : AppTest() {
    @Test
    fun attemptsSurviveARepeatedAddAndTheTaskGoesAfterTheLast() {
        PendingTranscriptions.add(app, "/a.m4a", "a")
        assertTrue(PendingTranscriptions.markResumeAttempt(app, "/a.m4a"))
        // Adding the same path again keeps its attempt count of 1 rather than resetting it.
        PendingTranscriptions.add(app, "/a.m4a", "a")
        assertEquals(1, PendingTranscriptions.all(app).single().attempts)
        assertTrue(PendingTranscriptions.markResumeAttempt(app, "/a.m4a"))
        assertTrue(PendingTranscriptions.markResumeAttempt(app, "/a.m4a"))
        // The second and third marks still return true; this one returns false and removes the
        // task. A path that was never added also gives false.
        assertFalse(PendingTranscriptions.markResumeAttempt(app, "/a.m4a"))
        assertEquals(emptyList<PendingTranscriptions.Task>(), PendingTranscriptions.all(app))
        assertFalse(PendingTranscriptions.markResumeAttempt(app, "/never.m4a"))
    }

    @Test
    fun aDamagedListReadsEmptyAndIsReplacedOnTheNextChange() {
        // Writes an entry with only a title straight into the preferences; all() is expected to
        // read such a list as empty.
        app.getSharedPreferences("pending_transcriptions", Context.MODE_PRIVATE).edit().putString("tasks", "[{\"title\":\"x\"}]").commit()
        assertEquals(emptyList<PendingTranscriptions.Task>(), PendingTranscriptions.all(app))
        PendingTranscriptions.add(app, "/b.m4a", "b")
        // Removing a path that isn't there changes nothing, and the add replaces the damaged list,
        // leaving only b with zero attempts.
        PendingTranscriptions.remove(app, "/c.m4a")
        assertEquals(listOf(PendingTranscriptions.Task("/b.m4a", "b", 0)), PendingTranscriptions.all(app))
    }
}
