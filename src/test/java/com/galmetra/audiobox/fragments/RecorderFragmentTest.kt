/*
 * Drives the main activity's recording page under Robolectric. A click on the toggle only records
 * a start intent, so the test boots RecorderService itself with runNextService. Later page actions
 * reach that service only when deliver hands it the last started intent. The tests cover the
 * recorder's settings, the elapsed-time label across pause and resume, a stored marker, the
 * keep-screen-on flag, saving, the too-short and cancel paths, a denied microphone and auto-start
 * at launch. setUp's consent and fixed file name pattern let every test know the output path in
 * advance.
 */
package com.galmetra.audiobox.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galmetra.audiobox.AppTest
import com.galmetra.audiobox.R
import com.galmetra.audiobox.activities.MainActivity
import com.galmetra.audiobox.app
import com.galmetra.audiobox.click
import com.galmetra.audiobox.extensions.config
import com.galmetra.audiobox.helpers.MarkersStore
import com.galmetra.audiobox.latestDialog
import com.galmetra.audiobox.latestToast
import com.galmetra.audiobox.recordingsFolder
import com.galmetra.audiobox.services.RecorderService
import com.galmetra.audiobox.waitUntil
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.util.ReflectionHelpers

class RecorderFragmentTest : AppTest() {
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        consented()
        // With this pattern the recording is named meeting.m4a in the recordings folder, which the
        // tests below rely on.
        app.config.setFilenamePattern("meeting")
    }

    private fun open(grant: Boolean = true): MainActivity {
        // Without this grant the toggle has to go through the permission request, as in
        // withoutTheMicrophoneItSaysWhyAndRecordsNothing.
        if (grant) shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        activity = launch(MainActivity::class.java)
        // Advances the main looper by a second so that work the activity posted while starting has
        // run before the first click.
        idle(Duration.ofSeconds(1))
        return activity
    }

    /**
     * Moves the main looper's clock forward and runs whatever falls due, which is how the duration
     * label advances without real waiting.
     */
    private fun idle(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)

    private fun click(id: Int) = activity.findViewById<View>(id).performClick()

    /** Hands the service the intent the page last sent it. */
    private fun ServiceController<RecorderService>.deliver() = withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun recordsPausesTagsAndSavesIntoTheRecordingsList() {
        open()
        click(R.id.toggle_recording_button)
        val service = runNextService(RecorderService::class.java)
        // Reads the service's private recorder field by reflection so that its shadow can report
        // the settings the service gave it.
        val recorder = shadowOf(ReflectionHelpers.getField<MediaRecorder>(service.get(), "recorder"))
        val file = File(recordingsFolder(), "meeting.m4a")
        assertEquals(file.absolutePath, recorder.outputPath)
        assertEquals(MediaRecorder.AudioEncoder.AAC, recorder.audioEncoder)
        assertEquals(64000, recorder.audioEncodingBitRate)
        assertEquals(48000, recorder.audioSamplingRate)
        // Puts 2048 bytes at the expected output path for the later save to find.
        file.writeBytes(ByteArray(2048) { it.toByte() })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.save_recording_button).visibility)
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)

        // After 2500 ms of looper time the label reads 00:02, so the shown seconds are truncated,
        // not rounded.
        idle(Duration.ofMillis(2500))
        assertEquals("00:02", text(R.id.recording_duration))
        click(R.id.tag_button)
        // The tag click only recorded an intent; delivering it lets the service store the marker
        // and raise the toast.
        service.deliver()
        assertEquals(app.getString(R.string.tag_added, 1), latestToast())
        val marker = MarkersStore.get(app, "meeting.m4a").single()
        assertEquals("标记 1", marker.label)
        // The window of 2000 to 3000 ms brackets the 2500 ms that had elapsed when the tag was
        // added.
        assertTrue(marker.timeMs in 2000..3000)

        // Paused time doesn't count.
        click(R.id.toggle_recording_button)
        service.deliver()
        assertEquals(RecorderService.RECORDING_PAUSED, RecorderService.status)
        idle(Duration.ofSeconds(5))
        // The five paused seconds leave the label unchanged. After resuming, one more second gives
        // 2.5 + 1 = 3.5 s of recorded time, shown as 00:03.
        assertEquals("00:02", text(R.id.recording_duration))
        click(R.id.toggle_recording_button)
        service.deliver()
        idle(Duration.ofMillis(1000))
        assertEquals("00:03", text(R.id.recording_duration))

        click(R.id.save_recording_button)
        // Save stops the service through the context, which Robolectric only records, so the test
        // destroys the service itself to run its end-of-recording work.
        assertEquals(RecorderService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        service.destroy()
        assertFalse(RecorderService.isRunning())
        assertTrue(latestToast()!!.startsWith("录音已保存到"))
        val list = activity.findViewById<RecyclerView>(R.id.recordings_list)
        // The list is filled later, not during the click, so waitUntil polls until the one saved
        // file appears.
        waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.save_recording_button).visibility)
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    @Test
    fun aRecordingUnderASecondIsDroppedAndACancelledOneDiscarded() {
        open()
        click(R.id.toggle_recording_button)
        // No looper time passes before this service is destroyed, so the recording is under a
        // second and is expected to be dropped together with its file.
        val short = runNextService(RecorderService::class.java)
        File(recordingsFolder(), "meeting.m4a").writeBytes(ByteArray(16))
        short.destroy()
        assertEquals(app.getString(R.string.recording_too_short), latestToast())
        assertFalse(File(recordingsFolder(), "meeting.m4a").exists())

        idle(Duration.ofSeconds(1))
        click(R.id.toggle_recording_button)
        val cancelled = runNextService(RecorderService::class.java)
        File(recordingsFolder(), "meeting.m4a").writeBytes(ByteArray(16))
        idle(Duration.ofSeconds(3))
        click(R.id.cancel_recording_button)
        // Confirms the cancel dialog; the intent this sends is then delivered to the service
        // before it is destroyed.
        latestDialog().click()
        cancelled.deliver()
        cancelled.destroy()
        assertFalse(File(recordingsFolder(), "meeting.m4a").exists())
        // The assertion only requires that latestToast still equals the too-short message, whether
        // that toast was shown again or left over from the first recording.
        assertEquals(app.getString(R.string.recording_too_short), latestToast())
    }

    @Test
    fun withoutTheMicrophoneItSaysWhyAndRecordsNothing() {
        open(grant = false)
        click(R.id.toggle_recording_button)
        // Robolectric shows no permission dialog, so the test feeds the activity a denial
        // directly.
        activity.onRequestPermissionsResult(100, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(app.getString(R.string.no_audio_permissions), latestToast())
        // No start intent was recorded, so no recording began.
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun recordsAtLaunchWhenSet() {
        // With this setting on, opening the activity is enough to start the service, with no
        // click.
        app.config.setRecordAfterLaunch(true)
        open()
        assertEquals(RecorderService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }
}
