/*
 * Shows the transcript, optimized text and summary cached for one recording in three tabs, and
 * hands all transcription work to TranscriptionService as a foreground service. The recording is
 * identified two ways: path matches service events and running-state queries, and title is the key
 * into TranscriptStore and MarkersStore. Button and menu actions check credentials and the running
 * state, then start the service with a stage and a retry flag. Progress and completion arrive over
 * EventBus on the main thread and reload the cache. When a finished job suggests a title and the
 * file still has a default name, the file is renamed and both stores and the activity state move
 * to the new name.
 */
package com.galmetra.audiobox.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat
import com.galmetra.audiobox.R
import com.galmetra.audiobox.databinding.ActivityTranscriptBinding
import com.galmetra.audiobox.dialogs.AiSettingsDialog
import com.galmetra.audiobox.dialogs.ConfirmationDialog
import com.galmetra.audiobox.ext.beVisibleIf
import com.galmetra.audiobox.ext.copyToClipboard
import com.galmetra.audiobox.ext.ensureBackgroundThread
import com.galmetra.audiobox.ext.formatDuration
import com.galmetra.audiobox.ext.isRPlus
import com.galmetra.audiobox.ext.renameFile
import com.galmetra.audiobox.ext.showErrorToast
import com.galmetra.audiobox.ext.tint
import com.galmetra.audiobox.ext.textColor
import com.galmetra.audiobox.ext.toast
import com.galmetra.audiobox.extensions.config
import com.galmetra.audiobox.helpers.AudioSplitter
import com.galmetra.audiobox.helpers.MarkersStore
import com.galmetra.audiobox.helpers.TranscriptStore
import com.galmetra.audiobox.models.Events
import com.galmetra.audiobox.services.TranscriptionService
import com.galmetra.audiobox.transcription.TranscriptFormat
import com.google.android.material.tabs.TabLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TranscriptActivity : SimpleActivity() {

    private lateinit var binding: ActivityTranscriptBinding
    /**
     * File path of the recording. Every EventBus handler compares it with event.path to drop
     * events for other recordings, and it is replaced after a successful rename.
     */
    private var path = ""
    /**
     * File name used as the TranscriptStore and MarkersStore key and as the toolbar title.
     * performRename also derives the new name from it.
     */
    private var title = ""
    /**
     * One of the three inputs to the loading state. performRename clears it on every outcome.
     */
    private var busyLocal = false  // rename bekleniyor
    /**
     * Set right after startForegroundService and cleared only by onTranscriptionDone for this
     * path. It covers the gap before TranscriptionService.isRunning reports the job.
     */
    private var awaitingService = false  // service gerçekten job'ı başlatana kadar loading

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTranscriptBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupEdgeToEdge(padBottomImeAndSystem = listOf(binding.transcriptButtons))

        // Missing extras become empty strings rather than nulls; the toolbar then falls back to
        // the generic transcript label through ifBlank.
        path = intent.getStringExtra(EXTRA_PATH) ?: ""
        title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        binding.transcriptToolbar.title = title.ifBlank { getString(R.string.transcript) }
        binding.transcriptToolbar.inflateMenu(R.menu.menu_transcript)
        // The listener returns true only for the two menu items it handles, so other items are
        // left to default handling.
        binding.transcriptToolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.retry_failed -> { retryFailedSegments(); true }
                R.id.re_transcribe -> { reTranscribe(); true }
                else -> false
            }
        }

        binding.transcribeButton.setOnClickListener { onTranscribeClick() }
        binding.optimizeButton.setOnClickListener { onDigestClick() }
        binding.copyTranscript.setOnClickListener { copyText(binding.transcriptText.text.toString()) }
        binding.copyOptimized.setOnClickListener { copyText(binding.optimizedText.text.toString()) }
        binding.copySummary.setOnClickListener { copyText(binding.summaryText.text.toString()) }

        setupTabs()
        // Registration lasts until onDestroy, so events are also handled while the activity is
        // paused; they are delivered on the main thread.
        EventBus.getDefault().register(this)
        loadCached()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Toolbar setup and text and icon colors are reapplied on every resume rather than once in
        // onCreate.
        setupTopAppBar(binding.transcriptToolbar, NavigationIcon.Arrow)
        val color = textColor()
        binding.transcriptText.setTextColor(color)
        binding.optimizedText.setTextColor(color)
        binding.summaryText.setTextColor(color)
        binding.copyTranscript.tint(color)
        binding.copyOptimized.tint(color)
        binding.copySummary.tint(color)
        // Loading durumunu yeniden derle.
        updateLoadingState()
    }

    // region tabs

    private fun setupTabs() {
        val tabs = binding.transcriptTabs
        tabs.addTab(tabs.newTab().setText(getString(R.string.tab_transcript)))
        tabs.addTab(tabs.newTab().setText(getString(R.string.tab_optimized)))
        tabs.addTab(tabs.newTab().setText(getString(R.string.tab_summary)))
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Tab positions 0, 1 and 2 follow the order of the addTab calls above and must match
            // the indices tested in showTab.
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The first tab was selected by addTab before the listener existed, so its content is
        // shown directly here.
        showTab(0)
    }

    /**
     * Exactly one scroll view is visible for positions 0 to 2; any other position hides all three.
     */
    private fun showTab(position: Int) {
        binding.tabTranscriptScroll.beVisibleIf(position == 0)
        binding.tabOptimizedScroll.beVisibleIf(position == 1)
        binding.tabSummaryScroll.beVisibleIf(position == 2)
    }

    // endregion

    // region load / copy

    private fun loadCached() {
        // loadCached also runs after every progress and done event, so the views always show
        // whatever the store holds for the current title.
        val cached = TranscriptStore.get(this, title)
        binding.transcriptText.setText(cached.transcript)
        binding.optimizedText.setText(cached.optimized)
        binding.summaryText.setText(cached.summary)
        loadMarkers()
    }

    private fun loadMarkers() {
        val markers = MarkersStore.get(this, title)
        binding.markersLabel.beVisibleIf(markers.isNotEmpty())
        binding.markersText.beVisibleIf(markers.isNotEmpty())
        if (markers.isNotEmpty()) {
            binding.markersText.setTextColor(textColor())
            // Each line shows whole seconds, so integer division makes timeMs 125000 and 125999
            // both format as 125 seconds, followed by the marker label.
            binding.markersText.text = markers.joinToString("\n") { m ->
                "[${(m.timeMs / 1000).formatDuration()}] ${m.label}"
            }
        }
    }

    private fun copyText(text: String) {
        // Blank text means that tab has no result yet, so the user gets a hint instead of an empty
        // clipboard.
        if (text.isBlank()) {
            toast(R.string.transcribe_first)
            return
        }
        copyToClipboard(text)
    }

    // endregion

    // region transcribe

    private fun isTranscribing() = TranscriptionService.isRunning(path)

    private fun onTranscribeClick() {
        // These three conditions are the same ones updateLoadingState uses, so a click that slips
        // through while busy only shows a toast.
        if (isTranscribing() || busyLocal || awaitingService) {
            toast(R.string.transcribing_in_background)
            return
        }
        // An existing transcript blocks a fresh run; the re-transcribe menu item is the path that
        // clears and redoes it.
        if (binding.transcriptText.text.isNotBlank()) {
            toast(R.string.already_has_transcript)
            return
        }
        startTranscribe(action = TranscriptionService.STAGE_TRANSCRIPT)
    }

    // Özetle aksiyonu aynı servisi "digest" aşamasıyla başlatır
    private fun onDigestClick() {
        if (isTranscribing() || busyLocal || awaitingService) {
            toast(R.string.transcribing_in_background)
            return
        }
        // A digest needs a transcript and is refused once optimized text exists; STAGE_DIGEST
        // tells the service which stage to run.
        if (binding.transcriptText.text.isNullOrBlank()) {
            toast(R.string.transcribe_first)
            return
        }
        if (binding.optimizedText.text.isNotBlank()) {
            toast(R.string.already_optimized)
            return
        }
        startTranscribe(action = TranscriptionService.STAGE_DIGEST)
    }

    private fun reTranscribe() {
        // Unlike the button handlers, this checks only the service state, not busyLocal or
        // awaitingService.
        if (isTranscribing()) {
            toast(R.string.transcribing_in_background)
            return
        }
        // Without sign-in or keys, startTranscribe only asks for them, so nothing is cleared then.
        if (if (config.useBackend) !config.hasBackendAuth() else !config.hasAsrKeys()) {
            startTranscribe()
            return
        }
        // Empty strings replace all three stored texts, and loadCached then empties the views, so
        // the full STAGE_ALL run that follows starts from nothing.
        TranscriptStore.saveTranscript(this, title, "")
        TranscriptStore.saveOptimized(this, title, "")
        TranscriptStore.saveSummary(this, title, "")
        loadCached()
        startTranscribe()
    }

    /**
     * Sadece başarısız chunk'ları tekrar transcribe eder.
     */
    private fun retryFailedSegments() {
        if (isTranscribing()) {
            toast(R.string.transcribing_in_background)
            return
        }
        // Sayım background thread'de yapılır, sonuç UI thread'de gösterilir.
        ensureBackgroundThread {
            val cached = TranscriptStore.get(this, title)
            val segCount = AudioSplitter.segmentCount(this, path)
            val failedCount: Int
            val isLegacy: Boolean
            // There are three cases. Stored per-segment records give the failed count directly.
            // Without records, a multi-segment file with a transcript gets an estimated count.
            // Anything else counts as zero.
            if (cached.segments.isNotEmpty()) {
                failedCount = cached.failedSegmentIndices.size
                isLegacy = false
            } else if (segCount > 1 && cached.hasTranscript) {
                // Heuristic: chunk i'nin hiç satırı yoksa "başarısız"
                val ok = TranscriptFormat.segmentsWithContent(cached.transcript, 5 * 60 * 1000L)
                // For example, with segCount 4 and ok holding 0, 1 and 3, failedCount is 1.
                failedCount = (0 until segCount).count { it !in ok }
                isLegacy = true
            } else {
                failedCount = 0
                isLegacy = false
            }
            // Toasts and dialogs must be shown on the main thread, so only the counting stays in
            // the background.
            runOnUiThread {
                if (failedCount == 0) {
                    toast(R.string.no_failed_segments)
                    return@runOnUiThread
                }
                // The legacy message is used when the count came from the line-based estimate
                // rather than stored records.
                val resId = if (isLegacy) R.string.retry_failed_confirm_legacy else R.string.retry_failed_confirm
                ConfirmationDialog(
                    this,
                    message = getString(resId, failedCount)
                ) {
                    // Confirming starts a retry with the default STAGE_ALL stage.
                    startTranscribe(retryFailedOnly = true)
                }
            }
        }
    }

    /**
     * Every start goes through here: credentials first, then the running check, then the launch. A
     * missing sign-in sends the user to SettingsActivity and missing ASR keys open
     * AiSettingsDialog; in both cases nothing is started.
     */
    private fun startTranscribe(
        @Suppress("SameParameterValue") retryFailedOnly: Boolean = false,
        action: String = TranscriptionService.STAGE_ALL
    ) {
        // API key / giriş kontrolü
        if (config.useBackend) {
            if (!config.hasBackendAuth()) {
                toast(R.string.please_login_first)
                startActivity(Intent(this, SettingsActivity::class.java))
                return
            }
        } else {
            if (!config.hasAsrKeys()) {
                toast(R.string.please_set_api_keys)
                AiSettingsDialog(this)
                return
            }
        }
        // This check is repeated here because reTranscribe and the retry confirmation call this
        // method without going through the click guards.
        if (isTranscribing()) {
            toast(R.string.transcribing_in_background)
            return
        }
        val intent = Intent(this, TranscriptionService::class.java).apply {
            putExtra(TranscriptionService.EXTRA_PATH, path)
            putExtra(TranscriptionService.EXTRA_TITLE, title)
            putExtra(TranscriptionService.EXTRA_RETRY_FAILED, retryFailedOnly)
            putExtra(TranscriptionService.EXTRA_STAGE, action)
        }
        // ContextCompat picks startForegroundService on API 26 and above and startService below.
        ContextCompat.startForegroundService(this, intent)
        // Servis işi başlatana kadar loading göstermek için geçici flag.
        awaitingService = true
        toast(if (action == TranscriptionService.STAGE_DIGEST) R.string.optimizing_in_background else R.string.transcribing_in_background)
        // awaitingService is already true, so this call dims the buttons and shows the progress
        // panel at once.
        updateLoadingState()
    }

    // endregion

    // region EventBus

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTranscriptionProgress(event: Events.TranscriptionProgress) {
        if (event.path != path) return
        // Header: tamamlanan/toplam/başarısız sayaç + segment listesi
        if (event.total > 0) {
            // For example, done 3, total 5 and failed 1 selects the three-argument failed string.
            // When total is 0, the previous header is kept.
            val header = if (event.failed > 0)
                getString(R.string.transcribing_progress_failed, event.done, event.total, event.failed)
            else getString(R.string.transcribing_progress, event.done, event.total)
            binding.transcriptProgressText.text = if (event.segments.isNotEmpty())
                "$header\n\n${event.segments}" else header
        }
        // Reloading on each progress event makes partial results appear as the service stores
        // them.
        loadCached()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTranscriptionDone(event: Events.TranscriptionDone) {
        if (event.path != path) return
        // This ends the loading period started in startTranscribe, whether the job succeeded or
        // failed.
        awaitingService = false
        if (event.error != null) {
            loadCached()
            showErrorToast(event.error)
        } else {
            loadCached()
            // An empty transcript after success means no speech was found, and no rename is
            // attempted.
            if (binding.transcriptText.text.isNullOrBlank()) {
                toast(R.string.no_speech_recognized)
            } else if (event.title.isNotBlank() && isDefaultName(title)) {
                // AI başlık önerdi — rename al
                performRename(event.title)
                return  // updateLoadingState rename handler'dan çağrılır
            }
        }
        updateLoadingState()
    }

    // Default ad: sadece rakam + underscore + extension (yyyyMMdd_HHmmss gibi)
    private fun isDefaultName(name: String): Boolean {
        // Only digits and underscores before the last dot count as a default name. For example,
        // 12345678_123456.m4a matches but 12345678_123456_Notes.m4a does not. A name without a dot
        // is tested whole.
        val nameWithoutExt = name.substringBeforeLast('.')
        return nameWithoutExt.matches(Regex("[0-9_]+"))
    }

    private fun performRename(generatedTitle: String) {
        // Yeni dosya adı: "<timestamp>_<title>.<ext>"
        val ext = title.substringAfterLast('.', "m4a")
        // The extension falls back to m4a when the title has no dot. The last 8-digit_6-digit run
        // is kept as the prefix. For example, title 12345678_123456.m4a with generated title
        // Meeting becomes 12345678_123456_Meeting.m4a.
        val timestamp = Regex("\\d{8}_\\d{6}").findAll(title).lastOrNull()?.value
            ?: title.substringBeforeLast('.')  // fallback: eski ad
        val safeTitle = generatedTitle.ifBlank { getString(R.string.recording) }
        val newName = "${timestamp}_$safeTitle.$ext"
        // If the name would not change, there is nothing to rename; only the loading state is
        // cleared.
        if (newName == title) {
            busyLocal = false
            updateLoadingState()
            return
        }

        val baseDir = config.saveRecordingsFolder
        // Both paths assume the file sits directly in saveRecordingsFolder under its title.
        val oldPath = "$baseDir/$title"
        val newPath = "$baseDir/$newName"
        Log.i("TranscriptActivity", "rename oldPath=$oldPath newPath=$newPath rPlus=${isRPlus()}")
        renameFile(oldPath, newPath, false) { success, _ ->
            Log.i("TranscriptActivity", "rename result=$success")
            // The flag is cleared and the loading state refreshed before success is checked, so
            // the buttons unlock in both outcomes.
            busyLocal = false
            updateLoadingState()
            if (success) {
                // The stores move their entries while title still holds the old key. Both renames
                // must run before title is reassigned below.
                TranscriptStore.rename(this, title, newName)
                MarkersStore.rename(this, title, newName)
                // Aktivite state'ini yeni ada sabitle — sonraki butonlar (re-transcribe,
                // retry-failed, vs.) artık rename edilmiş dosyayı işaret etsin.
                title = newName
                path = newPath
                binding.transcriptToolbar.title = newName
                EventBus.getDefault().post(Events.RecordingCompleted())
                toast(newName)
            } else {
                toast(R.string.unknown_error_occurred)
            }
        }
    }

    // endregion

    private fun updateLoadingState() {
        // Any one of the service state, a pending rename or a just-started service counts as
        // loading.
        val loading = isTranscribing() || busyLocal || awaitingService
        binding.transcriptProgressHolder.beVisibleIf(loading)
        // Bir iş çalışırken tüm aksiyon butonları kilitli — yanlışlıkla ikinci job atılmasın.
        for (btn in listOf(binding.transcribeButton, binding.optimizeButton)) {
            btn.isEnabled = !loading
            btn.alpha = if (loading) 0.5f else 1f
        }
        // The progress header is cleared only when idle, so the next run does not show an old
        // count.
        if (!loading) binding.transcriptProgressText.text = ""
    }

    /**
     * Callers must supply the recording's file path and file name under these keys; onCreate reads
     * both.
     */
    companion object {
        const val EXTRA_PATH = "extra_path"
        const val EXTRA_TITLE = "extra_title"
    }
}
