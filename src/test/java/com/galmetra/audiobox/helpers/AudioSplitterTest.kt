/*
 * Checks how many five-minute pieces AudioSplitter.segmentCount reports, with each file's duration
 * faked through Robolectric's metadata retriever shadow.
 */
package com.galmetra.audiobox.helpers

import android.media.MediaMetadataRetriever
import com.galmetra.audiobox.AppTest
import com.galmetra.audiobox.app
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

class AudioSplitterTest : AppTest() {
    /**
     * Registers ms as the path's duration metadata and returns the path unchanged.
     */
    private fun lasting(path: String, ms: Long) = path.also {
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(it), MediaMetadataRetriever.METADATA_KEY_DURATION, "$ms")
    }

    @Test
    fun countsFiveMinuteSegmentsOnlyForWhatDoesNotFitInOne() {
        assertEquals(3, AudioSplitter.segmentCount(app, lasting("/long.m4a", 12 * 60_000L)))
        // One millisecond over five minutes already gives 2, while exactly five minutes gives 0,
        // as does a path with no metadata. Twelve minutes gives 3.
        assertEquals(2, AudioSplitter.segmentCount(app, lasting("/edge.m4a", 5 * 60_000L + 1)))
        assertEquals(0, AudioSplitter.segmentCount(app, lasting("/short.m4a", 5 * 60_000L)))
        assertEquals(0, AudioSplitter.segmentCount(app, "/unknown.m4a"))
    }
}
