/*
 * Checks the pure string helpers for sizes, durations, file names and paths. No Android setup is
 * needed.
 */
package com.galmetra.audiobox.ext

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class StringsTest {
    @Test
    fun formatsSizesAndDurations() {
        assertEquals("0 B", 0L.formatSize())
        assertEquals("999 B", 999.formatSize())
        // Sizes use steps of 1000: 1,500,000 bytes is 1.5 MB.
        assertEquals("1.5 MB", 1_500_000L.formatSize())
        assertEquals("02:05", 125.formatDuration())
        // Hours are shown only when there are any, without a leading zero, while minutes and
        // seconds keep two digits.
        assertEquals("1:02:05", 3725.formatDuration())
        // Milliseconds are cut down, not rounded: 1999 ms shows as one second.
        assertEquals("0:00:01", 1999L.formatDurationMs(forceShowHours = true))
    }

    @Test
    fun judgesFilenamesAndSplitsPaths() {
        assertTrue("会议 2026".isValidFilename())
        assertFalse(" ".isValidFilename())
        assertFalse("a?b".isValidFilename())
        // Only the text after the last dot is the extension.
        assertEquals("gz", "a.tar.gz".filenameExtension())
        assertEquals("", "notes".filenameExtension())
        assertEquals("/sdcard/rec", "/sdcard/rec/a.m4a".parentPath())
        assertEquals("a.m4a", "/sdcard/rec/a.m4a".filenameFromPath())
    }
}
