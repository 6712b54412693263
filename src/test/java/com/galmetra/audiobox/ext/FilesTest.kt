/*
 * Checks the file helpers: the share chooser built from paths, and reading a duration from media
 * metadata together with the audio check by extension. Metadata comes from Robolectric's media
 * shadows, so a file with none registered gives no duration.
 */
package com.galmetra.audiobox.ext

import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.galmetra.audiobox.AppTest
import com.galmetra.audiobox.activities.AboutActivity
import com.galmetra.audiobox.app
import com.galmetra.audiobox.recordingsFolder
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

class FilesTest : AppTest() {
    @Test
    fun sharesOneFileWithItsOwnTypeAndMixedFilesAsAudio() {
        val activity = launch(AboutActivity::class.java)
        val m4a = File(recordingsFolder(), "a.m4a").apply { writeText("a") }.absolutePath
        val wav = File(recordingsFolder(), "b.wav").apply { writeText("b") }.absolutePath

        // One file is sent with ACTION_SEND through the app's FileProvider, and the chooser wraps
        // it in EXTRA_INTENT.
        activity.sharePathsIntent(listOf(m4a), "com.galmetra.audiobox")
        val one = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, one.action)
        // Here an .m4a file is shared as audio/mpeg.
        assertEquals("audio/mpeg", one.type)
        assertEquals("com.galmetra.audiobox.provider", one.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.authority)

        activity.sharePathsIntent(listOf(m4a, wav), "com.galmetra.audiobox")
        assertEquals("audio/*", shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.type)
    }

    @Test
    fun durationsRoundToWholeSecondsAndOnlyAudioExtensionsCount() {
        val file = File(recordingsFolder(), "c.M4A").apply { writeText("c") }
        // No registered metadata gives null, not zero.
        assertNull(app.getDuration(file.absolutePath))
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(file)), MediaMetadataRetriever.METADATA_KEY_DURATION, "1500")
        // 1500 ms rounds to 2 seconds.
        assertEquals(2, app.getDuration(file.absolutePath))
        // An upper-case extension still counts as audio.
        assertTrue(file.isAudioFast)
        assertFalse(File("notes.txt").isAudioFast)
    }
}
