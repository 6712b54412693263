/*
 * Drives the transcript screen end to end against a local backend and generated WAV files,
 * checking the on-screen text, the files and stores written beside each recording, the charged
 * balance and the notifications posted. Each test opens the screen on one recording, sets off a
 * job with a button or toolbar item, then calls runTranscription, which starts the queued
 * TranscriptionService and waits for it. Further jobs or assertions come only after that wait.
 * Stores and the recordings folder are seeded before the screen opens, so it shows that state on
 * creation.
 */
package com.galmetra.audiobox.activities

import android.app.Notification
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.DialogInterface
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.galmetra.audiobox.AppTest
import com.galmetra.audiobox.R
import com.galmetra.audiobox.app
import com.galmetra.audiobox.click
import com.galmetra.audiobox.extensions.config
import com.galmetra.audiobox.helpers.MarkersStore
import com.galmetra.audiobox.helpers.TranscriptStore
import com.galmetra.audiobox.latestDialog
import com.galmetra.audiobox.latestToast
import com.galmetra.audiobox.recordingsFolder
import com.galmetra.audiobox.services.TranscriptionService
import com.galmetra.audiobox.waitUntil
import com.galmetra.audiobox.wav
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

class TranscriptActivityTest : AppTest() {
    /**
     * Set by open, so the helpers below always look up views on the screen opened last.
     */
    private lateinit var activity: TranscriptActivity
    private val phone = "13300000000"

    /**
     * Passes the file's absolute path and bare name as extras, which become the screen's job path
     * and toolbar title.
     */
    private fun open(file: File) = launch(
        TranscriptActivity::class.java,
        Intent(app, TranscriptActivity::class.java).putExtra("extra_path", file.absolutePath).putExtra("extra_title", file.name),
    ).also { activity = it }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    /**
     * A click on a disabled view does nothing, which is how the guard assertions on the optimise
     * button work.
     */
    private fun click(id: Int) = activity.findViewById<View>(id).performClick()

    /** Runs the transcription the screen asked for, until it is done. */
    private fun runTranscription(path: String) {
        // The screen only queues the service, so it must be started here by hand. The wait then
        // needs both conditions: the service has finished for this path, and the screen has hidden
        // its progress bar in response.
        runNextService(TranscriptionService::class.java)
        waitUntil { !TranscriptionService.isRunning(path) && activity.findViewById<View>(R.id.transcript_progress_holder).visibility == View.GONE }
    }

    /**
     * Reads EXTRA_TEXT from every notification still posted, so one test can find the done or
     * failed text alongside any progress notification.
     */
    private fun notificationTexts() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        .map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() }

    @Test
    fun transcribesThenDigestsAndCopies() {
        // Signed in with 1000 cents, the balance the charge below is checked against.
        backend(phone, 1000)
        // Each pair is a speech burst as start and length in milliseconds, so the bursts run from
        // 200 to 1000 ms and from 2500 to 3500 ms.
        val file = wav(File(recordingsFolder(), "talk.wav"), 4000, 200 to 800, 2500 to 1000)
        // A marker at 2000 ms is listed as [00:02].
        MarkersStore.add(app, "talk.wav", 2000, "标记 1")
        open(file)
        assertEquals("[00:02] 标记 1", text(R.id.markers_text))
        // With no transcript yet, optimising is refused with a toast and no job is queued.
        click(R.id.optimize_button)
        assertEquals(app.getString(R.string.transcribe_first), latestToast())

        click(R.id.transcribe_button)
        // The button stays disabled while the job is queued, so a second tap cannot start another.
        assertFalse(activity.findViewById<View>(R.id.transcribe_button).isEnabled)
        runTranscription(file.absolutePath)
        // Timestamps come from the burst starts, cut to whole seconds: 200 ms gives [00:00] and
        // 2500 ms gives [00:02]. Only the first line has a speaker label.
        assertEquals("[00:00] 说话人A：第1段语音，长 0.8 秒\n[00:02] 第2段语音，长 1.0 秒", text(R.id.transcript_text))
        // The transcript is also written as a .txt beside the recording, with the same stem.
        assertEquals(text(R.id.transcript_text), File(recordingsFolder(), "talk.txt").readText())
        // Transcribing the two bursts cost 4 cents, from 1000 down to 996.
        assertEquals(996L, app.config.backendBalanceCents)
        assertTrue(notificationTexts().contains(app.getString(R.string.transcription_done)))
        assertTrue(activity.findViewById<View>(R.id.optimize_button).isEnabled)

        click(R.id.optimize_button)
        runTranscription(file.absolutePath)
        // The optimised text drops the timestamps and puts a blank line between sentences.
        assertEquals("说话人A：第1段语音，长 0.8 秒\n\n第2段语音，长 1.0 秒", TranscriptStore.get(app, "talk.wav").optimized)
        assertTrue(text(R.id.summary_text).startsWith("共 2 句"))
        // Optimising a recording whose name is not default keeps the file where it is.
        assertTrue(file.exists())
        // Once an optimised text is stored, a further request is turned away with a toast.
        click(R.id.optimize_button)
        assertEquals(app.getString(R.string.already_optimized), latestToast())

        click(R.id.copy_summary)
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        assertEquals(text(R.id.summary_text), clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(app.getString(R.string.value_copied_to_clipboard), latestToast())
    }

    @Test
    fun theAiTitleRenamesADefaultNamedRecordingWithItsTranscriptAndMarkers() {
        backend(phone, 1000)
        // A name of digits only, like the default recording names, with one 1000 ms burst from 500
        // ms.
        val file = wav(File(recordingsFolder(), "20261216_093000.wav"), 2000, 500 to 1000)
        MarkersStore.add(app, file.name, 600, "标记 1")
        open(file)
        activity.findViewById<Toolbar>(R.id.transcript_toolbar).menu.performIdentifierAction(R.id.re_transcribe, 0)
        // The re-transcribe item asks for every stage at once: transcript, then optimisation.
        assertEquals(TranscriptionService.STAGE_ALL, shadowOf(app).peekNextStartedService().getStringExtra("stage"))
        runTranscription(file.absolutePath)

        // The expected name keeps the default stem and adds an underscore and text taken from the
        // transcript, with punctuation and spaces removed.
        val renamed = "20261216_093000_说话人A第1段语音长10.wav"
        // The rename ends in the background after the job, so the test waits for the toolbar
        // title.
        waitUntil { activity.findViewById<Toolbar>(R.id.transcript_toolbar).title == renamed }
        assertFalse(file.exists())
        assertTrue(File(recordingsFolder(), renamed).exists())
        // The optimised text, the summary file and the marker all move to the new name along with
        // the audio.
        assertTrue(TranscriptStore.get(app, renamed).hasOptimized)
        assertTrue(File(recordingsFolder(), "20261216_093000_说话人A第1段语音长10.摘要.txt").exists())
        assertEquals(1, MarkersStore.get(app, renamed).size)

        // Later jobs work on the renamed file.
        activity.findViewById<Toolbar>(R.id.transcript_toolbar).menu.performIdentifierAction(R.id.re_transcribe, 0)
        // The screen's stored path has changed, so this job's path extra points at the renamed
        // file and not the one that no longer exists.
        assertEquals(File(recordingsFolder(), renamed).absolutePath, shadowOf(app).peekNextStartedService().getStringExtra("path"))
    }

    @Test
    fun signedOutItSendsTheUserToSignIn() {
        // Without a phone the backend has no one signed in.
        backend()
        open(wav(File(recordingsFolder(), "talk.wav"), 1000))
        click(R.id.transcribe_button)
        assertEquals(app.getString(R.string.please_login_first), latestToast())
        // The transcribe button opens Settings instead of queuing a job.
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Transcribing again while signed out keeps the texts there are.
        TranscriptStore.saveTranscript(app, "talk.wav", "[00:00] 旧稿")
        activity.findViewById<Toolbar>(R.id.transcript_toolbar).menu.performIdentifierAction(R.id.re_transcribe, 0)
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The sign-in check comes before anything is cleared, so a saved transcript survives a
        // refused re-transcribe.
        assertEquals("[00:00] 旧稿", TranscriptStore.get(app, "talk.wav").transcript)
    }

    @Test
    fun errorsShowTheirMessagesAnd401SignsOut() {
        // A zero balance makes the backend refuse the job, and its message is shown word for word.
        backend(phone, 0)
        val file = wav(File(recordingsFolder(), "talk.wav"), 2000, 0 to 1000)
        open(file)
        click(R.id.transcribe_button)
        runTranscription(file.absolutePath)
        assertEquals("余额不足，请充值后再试", latestToast())
        // The failure notification joins the generic failure text and the server message with ":
        // ".
        assertTrue(notificationTexts().contains(app.getString(R.string.transcription_failed) + ": 余额不足，请充值后再试"))

        // An unknown token gets a 401, which clears the stored sign-in as well as showing its
        // message.
        app.config.backendToken = "stale"
        click(R.id.transcribe_button)
        runTranscription(file.absolutePath)
        assertEquals("未登录或登录已过期，请重新登录", latestToast())
        assertFalse(app.config.hasBackendAuth())
    }

    @Test
    fun silenceSaysNoSpeechWasHeard() {
        val backend = backend(phone, 1000)
        // No bursts, so the file holds only silence.
        val file = wav(File(recordingsFolder(), "quiet.wav"), 2000)
        open(file)
        click(R.id.transcribe_button)
        runTranscription(file.absolutePath)
        assertEquals(app.getString(R.string.no_speech_recognized), latestToast())
        assertTrue(notificationTexts().contains(app.getString(R.string.transcription_no_speech)))
        // Silence costs nothing: the balance is still 1000 cents.
        assertEquals(1000L, backend.balance(phone))
    }

    @Test
    fun retryCountsTheFailedSegmentsAndMergesTheirTextByTime() {
        backend(phone, 1000)
        val file = wav(File(recordingsFolder(), "long.wav"), 2000, 0 to 1000)
        // Twelve minutes to the splitter: three segments of five minutes.
        val format = MediaFormat.createAudioFormat("audio/mp4a-latm", 16000, 1).apply { setLong(MediaFormat.KEY_DURATION, 720_000_000L) }
        // The media shadows report 720 seconds for the file, so it is cut into parts of 0–5, 5–10
        // and 10–12 minutes.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.absolutePath), format, file.readBytes())
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.absolutePath), MediaMetadataRetriever.METADATA_KEY_DURATION, "720000")
        // The one saved line at 10:01 falls in the third part.
        TranscriptStore.saveTranscript(app, file.name, "[10:01] 三")
        open(file)
        val menu = activity.findViewById<Toolbar>(R.id.transcript_toolbar).menu

        // Without a saved status, segments whose time has no line count as failed.
        menu.performIdentifierAction(R.id.retry_failed, 0)
        waitUntil { latestDialog().findViewById<TextView>(R.id.message)!!.text == app.getString(R.string.retry_failed_confirm_legacy, 2) }
        latestDialog().click(DialogInterface.BUTTON_NEGATIVE)

        // One mark per part. All ticks leave nothing to retry, and only a toast is shown.
        TranscriptStore.saveSegments(app, file.name, "✓✓✓")
        menu.performIdentifierAction(R.id.retry_failed, 0)
        waitUntil { latestToast() == app.getString(R.string.no_failed_segments) }

        // Only the first part is marked failed, so the count is 1.
        TranscriptStore.saveSegments(app, file.name, "✗✓✓")
        menu.performIdentifierAction(R.id.retry_failed, 0)
        waitUntil { latestDialog().findViewById<TextView>(R.id.message)!!.text == app.getString(R.string.retry_failed_confirm, 1) }
        latestDialog().click()
        assertTrue(shadowOf(app).peekNextStartedService().getBooleanExtra("retry_failed", false))
        runTranscription(file.absolutePath)
        // The first part's new line at [00:00] is merged before the kept [10:01] line by time, and
        // the status is all ticks afterwards.
        assertEquals("[00:00] 说话人A：第1段语音，长 1.0 秒\n[10:01] 三", text(R.id.transcript_text))
        assertEquals("✓✓✓", TranscriptStore.get(app, file.name).segments)
    }
}
