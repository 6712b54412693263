package com.galmetra.audiobox.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.TextView
import com.galmetra.audiobox.AppTest
import com.galmetra.audiobox.R
import com.galmetra.audiobox.app
import com.galmetra.audiobox.click
import com.galmetra.audiobox.latestDialog
import com.galmetra.audiobox.services.RecorderService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class BackgroundRecordActivityTest : AppTest() {
    private val record get() = Intent(app, BackgroundRecordActivity::class.java).setAction(BackgroundRecordActivity.RECORD_INTENT_ACTION)

    @Test
    fun startsThenStopsTheRecorderAndAlwaysFinishes() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO)
        assertTrue(launch(BackgroundRecordActivity::class.java, record).isFinishing)
        runNextService(RecorderService::class.java)
        assertTrue(RecorderService.isRunning())

        assertTrue(launch(BackgroundRecordActivity::class.java, record).isFinishing)
        assertEquals(RecorderService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun withoutNotificationsItWaitsForTheAnswerThenStartsOnce() {
        val screen = controller(BackgroundRecordActivity::class.java, record)
        assertFalse(screen.get().isFinishing)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO)
        screen.pause()
        screen.get().onRequestPermissionsResult(100, arrayOf(Manifest.permission.POST_NOTIFICATIONS), intArrayOf(PackageManager.PERMISSION_GRANTED))
        screen.resume()
        assertTrue(screen.get().isFinishing)
        assertEquals(RecorderService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun refusedNotificationsAreAskedForInSettings() {
        val screen = controller(BackgroundRecordActivity::class.java, record)
        val activity = screen.get()
        screen.pause()
        activity.onRequestPermissionsResult(100, arrayOf(Manifest.permission.POST_NOTIFICATIONS), intArrayOf(PackageManager.PERMISSION_DENIED))
        screen.resume()
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(app).nextStartedService)
        val dialog = latestDialog()
        assertEquals(app.getString(R.string.allow_notifications_voice_recorder), dialog.findViewById<TextView>(R.id.message)!!.text.toString())
        dialog.click()
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(activity).nextStartedActivity.action)
        assertTrue(activity.isFinishing)
        assertFalse(shadowOf(activity).isTaskMovedToBack)
    }
}
