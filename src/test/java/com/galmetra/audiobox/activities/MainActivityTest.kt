package com.galmetra.audiobox.activities

import android.content.DialogInterface
import com.galmetra.audiobox.R
import com.galmetra.audiobox.app
import com.galmetra.audiobox.extensions.config
import com.galmetra.audiobox.latestDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun consentAgreedOpensThePagerAndTheMenu() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(app.config.privacyConsented)
        val pager = activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager)
        assertEquals(2, pager.adapter!!.count)
        val toolbar = activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.main_toolbar)
        toolbar.menu.performIdentifierAction(R.id.settings, 0)
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
