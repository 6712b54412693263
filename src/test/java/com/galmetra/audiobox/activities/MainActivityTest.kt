package com.galmetra.audiobox.activities

import android.content.DialogInterface
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.galmetra.audiobox.AppTest
import com.galmetra.audiobox.R
import com.galmetra.audiobox.app
import com.galmetra.audiobox.click
import com.galmetra.audiobox.extensions.config
import com.galmetra.audiobox.latestDialog
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MainActivityTest : AppTest() {
    @Test
    fun agreeingStoresConsentAndShowsRecorderAndPlayerPages() {
        val activity = launch(MainActivity::class.java)
        latestDialog().click()
        assertTrue(app.config.privacyConsented)
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(2, pager.adapter!!.count)
        assertEquals(2, activity.findViewById<TabLayout>(R.id.main_tabs_holder).tabCount)

        // The page last used is remembered.
        activity.findViewById<TabLayout>(R.id.main_tabs_holder).getTabAt(0)!!.select()
        assertEquals(0, pager.currentItem)
        assertEquals(0, app.config.getLastUsedViewPagerPage())
    }

    @Test
    fun disagreeingClosesTheApp() {
        val activity = launch(MainActivity::class.java)
        latestDialog().click(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(activity.isFinishing)
        assertFalse(app.config.privacyConsented)
    }

    @Test
    fun menuOpensEachScreenAndShowsTheRecycleBinOnlyWhenItIsOn() {
        consented()
        val activity = launch(MainActivity::class.java)
        val menu = activity.findViewById<Toolbar>(R.id.main_toolbar).menu
        mapOf(
            R.id.settings to SettingsActivity::class.java,
            R.id.about to AboutActivity::class.java,
            R.id.open_recycle_bin to TrashActivity::class.java,
            R.id.transcription_tasks to TasksActivity::class.java,
        ).forEach { (item, screen) ->
            menu.performIdentifierAction(item, 0)
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }

        assertTrue(menu.findItem(R.id.open_recycle_bin).isVisible)
        app.config.setUseRecycleBin(false)
        val withoutBin = launch(MainActivity::class.java)
        assertFalse(withoutBin.findViewById<Toolbar>(R.id.main_toolbar).menu.findItem(R.id.open_recycle_bin).isVisible)
    }
}
