/*
 * Checks the usage screen, which lists the signed-in account's charges from the backend along with
 * a count and a total. The first test makes the charges itself through BackendClient, a
 * transcription and then a digest, and then reads the rows. The second covers an account with no
 * charges and a stale token.
 */
package com.galmetra.audiobox.activities

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.galmetra.audiobox.AppTest
import com.galmetra.audiobox.R
import com.galmetra.audiobox.app
import com.galmetra.audiobox.extensions.config
import com.galmetra.audiobox.latestToast
import com.galmetra.audiobox.transcription.BackendClient
import com.galmetra.audiobox.waitUntil
import com.galmetra.audiobox.wav
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class UsageActivityTest : AppTest() {
    @Test
    fun listsEachChargeWithItsKindAndTheTotal() {
        val backend = backend("13600000000", 1000)
        // Uses the token that backend() stored, so the charges go to the same account the screen
        // loads.
        val client = BackendClient(backend.url, app.config.backendToken)
        // One 1000 ms burst in a 3000 ms file, billed as 3 seconds below.
        val audio = wav(File(app.cacheDir, "a.wav"), 3000, 500 to 1000)
        client.transcribe(audio.length(), { audio.inputStream() }, "wav")
        client.digest("第一句。\n第二句。")

        val activity = launch(UsageActivity::class.java)
        val list = activity.findViewById<LinearLayout>(R.id.usage_list)
        waitUntil { list.childCount == 2 }
        // The digest was charged second but fills row 0, so the newest charge comes first.
        val rows = (0 until 2).map { (list.getChildAt(it) as TextView).text.toString() }
        assertTrue(rows[0], rows[0].startsWith(app.getString(R.string.usage_kind_ark)) && rows[0].contains("tokens"))
        assertTrue(rows[1], rows[1].startsWith(app.getString(R.string.usage_kind_transcribe) + "   -¥0.03") && rows[1].contains("3秒"))
        // Two charges make ¥0.04 in all. With the transcription at ¥0.03, the digest was ¥0.01.
        assertEquals(app.getString(R.string.usage_total, 2, "0.04"), activity.findViewById<TextView>(R.id.usage_summary).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.usage_placeholder).visibility)
    }

    @Test
    fun showsThePlaceholderWhenEmptyAndTheErrorWhenTheCallFails() {
        backend("13600000000", 0)
        val empty = launch(UsageActivity::class.java)
        waitUntil { empty.findViewById<View>(R.id.usage_placeholder).visibility == View.VISIBLE }

        // A rejected token shows the backend's 401 message, and the progress bar is hidden on
        // failure as well as on success.
        app.config.backendToken = "stale"
        val failed = launch(UsageActivity::class.java)
        waitUntil { latestToast() == "未登录或登录已过期，请重新登录" }
        assertEquals(View.GONE, failed.findViewById<View>(R.id.usage_progress).visibility)
    }
}
