package com.galmetra.audiobox.activities

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.galmetra.audiobox.AppTest
import com.galmetra.audiobox.R
import com.galmetra.audiobox.app
import com.galmetra.audiobox.latestToast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AboutActivityTest : AppTest() {
    @Test
    fun showsTheVersionAndOpensThePrivacyAndTermsLinks() {
        val activity = launch(AboutActivity::class.java)
        assertEquals(app.getString(R.string.about_version_and_build, "1.8.2", 21), activity.findViewById<TextView>(R.id.about_version).text.toString())
        // The links take clicks half a second apart, counted from the device's start.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        activity.findViewById<View>(R.id.about_privacy_holder).performClick()
        val privacy = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, privacy.action)
        assertEquals("https://app.example/privacy.html", privacy.dataString)

        // With no browser the link gives an error toast.
        shadowOf(app).checkActivities(true)
        activity.findViewById<View>(R.id.about_terms_holder).performClick()
        assertNotNull(latestToast())
    }
}
