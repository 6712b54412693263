/*
 * Checks that Config cleans backend settings and picks the container, encoder and extension from
 * the extension code. It also checks two file helpers: humanizePath, and renameFile's report of
 * failure.
 */
package com.galmetra.audiobox.helpers

import android.media.MediaRecorder
import com.galmetra.audiobox.AppTest
import com.galmetra.audiobox.R
import com.galmetra.audiobox.app
import com.galmetra.audiobox.ext.humanizePath
import com.galmetra.audiobox.ext.internalStoragePath
import com.galmetra.audiobox.ext.renameFile
import com.galmetra.audiobox.extensions.config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class ConfigTest : AppTest() {
    @Test
    fun backendSettingsAreStoredCleaned() {
        val config = app.config
        // Surrounding spaces and trailing slashes are removed, and a blank value falls back to the
        // default address.
        config.backendUrl = "  http://127.0.0.1:8787//  "
        assertEquals("http://127.0.0.1:8787", config.backendUrl)
        config.backendUrl = " "
        assertEquals("https://api.recorder.example", config.backendUrl)
        // A token or key made only of whitespace counts as absent.
        config.backendToken = "   "
        assertFalse(config.hasBackendAuth())
        config.arkApiKey = " \t"
        assertFalse(config.hasArkKey())
    }

    @Test
    fun theExtensionCodeDecidesContainerEncoderAndFileType() {
        val config = app.config
        // The default code 0 gives an MPEG-4 container with AAC in an m4a file. Code 1 keeps
        // MPEG-4 but names the file mp3 with an experimental label, and code 2 switches to OGG
        // with Opus.
        assertEquals(listOf(MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.AudioEncoder.AAC, "m4a"), listOf(config.getOutputFormat(), config.getAudioEncoder(), config.getFileExtension()))
        config.setExtension(1)
        assertEquals(listOf(MediaRecorder.OutputFormat.MPEG_4, "mp3", app.getString(R.string.mp3_experimental)), listOf(config.getOutputFormat(), config.getFileExtension(), config.getExtensionText()))
        config.setExtension(2)
        assertEquals(listOf(MediaRecorder.OutputFormat.OGG, MediaRecorder.AudioEncoder.OPUS, "ogg"), listOf(config.getOutputFormat(), config.getAudioEncoder(), config.getFileExtension()))
        assertEquals(app.getString(R.string.system_default), config.getMicrophoneModeText(config.getMicrophoneMode()))
    }

    @Test
    fun pathsReadAsInternalStorageAndAFailedRenameSaysSo() {
        // The internal storage prefix is replaced by its label and the trailing slash dropped; any
        // other path only loses the slash.
        assertEquals(app.getString(R.string.internal_storage) + "/Audiobox", app.humanizePath("$internalStoragePath/Audiobox/"))
        assertEquals("/data/x", app.humanizePath("/data/x/"))
        var renamed: Boolean? = null
        // Renaming a missing file reports false through the callback. The value is read right
        // after the call, so the test expects the callback to have run before renameFile returns.
        app.renameFile("$internalStoragePath/missing.m4a", "$internalStoragePath/b.m4a") { success, _ -> renamed = success }
        assertEquals(false, renamed)
    }
}
