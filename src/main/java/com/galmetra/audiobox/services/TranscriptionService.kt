/*
 * Runs transcription of one or more recordings as a foreground service, one background task per
 * recording path, then optionally sends the finished text for digesting and summarizing. Each
 * start registers the path in the shared runningTasks and stages maps. These maps drive the single
 * ongoing notification and the isRunning and anyRunning queries. A task splits its audio into
 * segments and transcribes them on a small thread pool, recording a per-segment status string that
 * is saved so a later retry can resend only failed segments. When a task ends it clears its map
 * entries, posts a done event and shows its own result notification, and the service stops once no
 * task remains.
 */
package com.galmetra.audiobox.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import com.galmetra.audiobox.R
import com.galmetra.audiobox.activities.TranscriptActivity
import com.galmetra.audiobox.ext.ensureBackgroundThread
import com.galmetra.audiobox.extensions.config
import com.galmetra.audiobox.helpers.AudioSplitter
import com.galmetra.audiobox.helpers.PendingTranscriptions
import com.galmetra.audiobox.helpers.TranscriptData
import com.galmetra.audiobox.helpers.TranscriptStore
import com.galmetra.audiobox.models.Events
import com.galmetra.audiobox.transcription.BackendClient
import com.galmetra.audiobox.transcription.BackendException
import com.galmetra.audiobox.transcription.TranscriptFormat
import com.galmetra.audiobox.transcription.VolcTranscriber
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import org.greenrobot.eventbus.EventBus

/**
 * 转录前台服务：分段并发转录（后端或火山直连），之后可选提炼与摘要。
 * 多个转录任务可并发运行，每个录音独立出结果通知；全部完成后服务停止。
 */
class TranscriptionService : Service() {

    /**
     * Binding is not supported; the service is driven only through start intents.
     */
    override fun onBind(intent: Intent?) = null

    /**
     * A start with no extras falls back to STAGE_ALL with no retry. A retry start never runs a
     * fresh transcription or the digest step, whatever stage it names.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val path = intent?.getStringExtra(EXTRA_PATH) ?: ""
        val title = intent?.getStringExtra(EXTRA_TITLE) ?: ""
        val retryFailed = intent?.getBooleanExtra(EXTRA_RETRY_FAILED, false) == true
        val stage = intent?.getStringExtra(EXTRA_STAGE) ?: STAGE_ALL
        val doTranscript = !retryFailed && (stage == STAGE_ALL || stage == STAGE_TRANSCRIPT)
        val doDigest = stage == STAGE_ALL || stage == STAGE_DIGEST

        // An empty path or a second start for a path already in flight is ignored; the service
        // stops itself only if nothing else is running, so an ignored start never ends running
        // tasks.
        if (path.isEmpty() || runningTasks.containsKey(path)) {
            if (runningTasks.isEmpty()) stopSelf()
            return START_NOT_STICKY
        }

        // The task is registered before startForeground so the first ongoing notification already
        // shows this recording's name.
        runningTasks[path] = title.ifBlank { path.substringAfterLast('/') }
        PendingTranscriptions.add(this, path, title)
        createChannel()
        // Android 14+ 传 foregroundServiceType（dataSync）；低版本传 0。
        ServiceCompat.startForeground(
            this, ONGOING_NOTIF_ID, buildOngoingNotification(),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC else 0,
        )

        // Everything below runs inside the block given to ensureBackgroundThread. The finally
        // block always removes this path from the maps, so a later start for the same path is
        // accepted even after a crash.
        ensureBackgroundThread {
            val recordingTitle = title.ifBlank { path.substringAfterLast('/') }
            var error: String? = null
            var aiTitle = ""
            var failed = 0; var noSpeech = 0; var skippedSilent = 0; var wholeNoSpeech = false
            try {
                // The format is the text after the last dot of the title, or m4a when the title
                // has no dot; it is used only by the whole-file fallback, since segments always
                // send m4a.
                val format = title.substringAfterLast('.', "m4a")

                // 开了后端走后端，否则用火山 AppID+Token 直连。
                val backend = BackendClient(config.backendUrl, config.backendToken)
                // The opener is passed as a function rather than a stream so each transcriber can
                // open the audio itself. The backend route also refreshes the stored balance from
                // every response.
                val transcribeOne: (Long, () -> InputStream, String) -> String = { size, open, fmt ->
                    if (config.useBackend) {
                        val r = backend.transcribe(size, open, fmt)
                        updateBalance(r.balanceCents)
                        r.text
                    } else {
                        VolcTranscriber(
                            config.volcAppId, config.volcToken,
                        ).transcribe(size, open, fmt)
                    }
                }

                // 已保存的转录与分段状态（重试时据此只补失败段）。
                val data = TranscriptStore.get(this, recordingTitle)
                // Starts from the saved transcript, so a normal run with an existing transcript
                // skips straight to the digest step.
                var transcript = data.transcript
                if (retryFailed) {
                    // 只重传失败的分段（按原分段边界），结果合并进既有转录。
                    val indices = failedSegmentIndices(path, data)
                    // An empty set, for example a status string with no failed marks, ends the
                    // retry with an error message and sends nothing.
                    if (indices.isEmpty()) {
                        error = getString(R.string.no_failed_segments)
                    } else {
                        setStage(path, getString(R.string.transcribing_notification))
                        // Only the failed indices are transcribed; the other segments keep their
                        // saved status marks, so the returned status string covers the whole
                        // recording.
                        val outcome = transcribePipelined(path, transcribeOne, only = indices, initialStatus = data.segments)
                        if (outcome == null) {
                            error = getString(R.string.transcription_failed)
                        } else {
                            // 失败的分段区间插入重试回来的文字（按时间戳就位），不接在末尾。
                            val merged = TranscriptFormat.mergeByTimestamp(transcript, outcome.transcript)
                            // The store is written and the UI notified only when the merge
                            // actually changed the text, for example when every retried segment
                            // came back empty or failed.
                            if (merged != transcript) {
                                TranscriptStore.saveTranscript(this, recordingTitle, merged)
                                // 通知界面刷新转录。
                                EventBus.getDefault().post(Events.TranscriptionProgress(path))
                                transcript = merged
                            }
                            // 分段状态整体以重试结果为准，落盘供下次重试/UI 展示。
                            TranscriptStore.saveSegments(this, recordingTitle, outcome.segments)
                            failed = outcome.failedSegments; noSpeech = outcome.noSpeechSegments
                            skippedSilent = outcome.skippedSilent
                            // The fatal error is rethrown only after the segments were saved, so
                            // the next retry still sees which segments succeeded.
                            if (outcome.fatal != null) throw outcome.fatal
                            error = null
                        }
                    }
                } else if (doTranscript && transcript.isBlank()) {
                    setStage(path, getString(R.string.transcribing_notification))
                    val outcome = transcribePipelined(path, transcribeOne)
                    if (outcome != null) {
                        if (outcome.transcript.isNotBlank()) {
                            // 拼好的逐字稿落盘，并通知界面刷新。
                            TranscriptStore.saveTranscript(this, recordingTitle, outcome.transcript)
                            EventBus.getDefault().post(Events.TranscriptionProgress(path))
                        }
                        // 出错时也先保存分段状态，重试时才能跳过已成功的段。
                        TranscriptStore.saveSegments(this, recordingTitle, outcome.segments)
                        // As in the retry path, the segment status is persisted before a fatal
                        // error aborts the task.
                        if (outcome.fatal != null) throw outcome.fatal
                        transcript = outcome.transcript
                        failed = outcome.failedSegments; noSpeech = outcome.noSpeechSegments
                        skippedSilent = outcome.skippedSilent
                    } else {
                        // 分段流水线没跑成时整文件一次性转录。
                        try {
                            // When the split produced nothing, the whole file goes through the
                            // transcriber once; its size may be -1 for a content URI whose
                            // descriptor could not be opened.
                            transcript = transcribeOne(audioLength(path), { openStream(path) }, format)
                        } catch (e: Throwable) {
                            // A no-speech answer here leaves an empty transcript and sets
                            // wholeNoSpeech, so the result notification says no speech instead of
                            // done. Any other error aborts the task.
                            if (isFatalTranscriptionError(e)) throw e
                            if (isNoSpeech(e)) {
                                transcript = ""
                                wholeNoSpeech = true
                            } else {
                                throw e
                            }
                        }
                        // 整文件的逐字稿即整体：落盘 + 让界面刷新。
                        if (transcript.isNotBlank()) {
                            TranscriptStore.saveTranscript(this, recordingTitle, transcript)
                            EventBus.getDefault().post(Events.TranscriptionProgress(path))
                        }
                    }
                }

                // 有转录时提炼与摘要（仅“全部”/“提炼”阶段；重试失败段时不跑）。部分失败时带出错误信息。
                if (transcript.isNotBlank() && !retryFailed && doDigest) {
                    val plain = TranscriptFormat.stripTimestamps(transcript)
                    setStage(path, getString(R.string.optimizing_stage))
                    val result = backend.digest(plain)
                    updateBalance(result.balanceCents)
                    if (result.optimized.isNotBlank()) TranscriptStore.saveOptimized(this, recordingTitle, result.optimized)
                    if (result.summary.isNotBlank()) TranscriptStore.saveSummary(this, recordingTitle, result.summary)
                    // 通知界面刷新。
                    EventBus.getDefault().post(Events.TranscriptionProgress(path))
                    // 摘要时生成的标题，随完成事件发出。
                    aiTitle = result.title
                    // A partial digest keeps what was saved but reports its error, so the result
                    // notification shows a failure even though some output exists.
                    if (result.partial && result.error != null) error = result.error
                }
            } catch (e: Exception) {
                // Exceptions are caught before Throwable so quota exhaustion can be mapped to its
                // own message; other exceptions fall back to their message or a generic failure
                // string.
                Log.e("TranscriptionService", "transcription failed path=$path", e)
                // 额度耗尽给个明确提示（见 isQuotaExhausted）。
                error = if (isQuotaExhausted(e)) getString(R.string.transcription_quota_exhausted) else (e.message ?: getString(R.string.transcription_failed))
            } catch (t: Throwable) {
                // Error 等非 Exception 也按失败收尾，不让它冒泡。
                Log.e("TranscriptionService", "transcription crashed path=$path", t)
                // Errors that are not Exceptions still end the task normally, so the cleanup, done
                // event and notification below always happen.
                error = t.message ?: getString(R.string.transcription_failed)
            } finally {
                // The maps are cleared before the done event is posted, so listeners calling
                // isRunning from that event see this path as finished.
                stages.remove(path)
                runningTasks.remove(path)
                PendingTranscriptions.remove(this, path)
            }
            EventBus.getDefault().post(Events.TranscriptionDone(path, error, aiTitle))
            showResultNotification(recordingTitle, path, error, failed, noSpeech, skippedSilent, stage, wholeNoSpeech)
            // Only the last task to finish removes the foreground notification and stops the
            // service; earlier finishers just redraw it with the smaller count.
            if (runningTasks.isEmpty()) {
                ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
                stopSelf()
            } else {
                // 仍有任务在跑：刷新进度通知（如任务计数 -1）
                val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                nm.notify(ONGOING_NOTIF_ID, buildOngoingNotification())
            }
        }

        // With START_REDELIVER_INTENT, Android resends the last intent if the process is killed,
        // so an interrupted recording is started again.
        return START_REDELIVER_INTENT
    }

    /** 音频文件字节数；content:// 打不开描述符时返回 -1。 */
    private fun audioLength(path: String): Long {
        // A content URI is sized through its file descriptor and returns -1 when none is
        // available; a missing local file gives 0, as File.length does.
        if (path.startsWith("content://")) {
            return contentResolver.openFileDescriptor(Uri.parse(path), "r")
                ?.use { it.statSize } ?: -1L
        }
        return File(path).length()
    }

    /** 打开转录音频的输入流（本地文件或 content:// URI）。 */
    private fun openStream(path: String): InputStream {
        // A content URI the resolver cannot open raises an error carrying the recording-not-found
        // text, which then becomes the task's error message.
        return if (path.startsWith("content://")) {
            contentResolver.openInputStream(Uri.parse(path))
                ?: throw RuntimeException(getString(R.string.recording_not_found))
        } else {
            File(path).inputStream()
        }
    }

    /**
     * It is called on every accepted start; creating a channel whose id already exists does not
     * add a second one. Low importance with no sound keeps progress updates quiet.
     */
    private fun createChannel() {
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel(
            CHANNEL_ID,
            getString(R.string.transcription),
            NotificationManager.IMPORTANCE_LOW,
        ).apply { setSound(null, null) }
        nm.createNotificationChannel(channel)
    }

    /** 单个音频段的结果：成功文本 / 静音跳过 / 失败 / no-speech（跑过识别但没人声）。 */
    private sealed class SegOutcome {
        class Ok(val text: String) : SegOutcome()
        object SkippedSilent : SegOutcome() // 文件像静音——未上传、不计失败
        class Failed(val error: Throwable) : SegOutcome()
        object NoSpeech : SegOutcome() // code 20000003：跑过识别，只是没听到人声
    }

    /** 整段流水线结果：拼好的转录文本 + 失败/无人声/静音段数 + 致命错误。 */
    private class ChunkOutcome(
        val transcript: String,
        val fatal: Throwable?,
        val failedSegments: Int,
        val noSpeechSegments: Int,
        val skippedSilent: Int,
        // 分段状态串（每段一个 SEG_* 字符），便于持久化与重试对齐。
        val segments: String,
    )

    /**
     * 分段 + 并发转录流水线。
     * 分段期间每拿到一段就提交 executor，以 [CHUNK_CONCURRENCY] 宽并发转录。
     * 进度数字 = 已结束段数 / 总段数，完成一段涨一格。
     * 仅致命错误（见 isFatalTranscriptionError）会停止提交新段；单段失败只记“失败”。
     *
     * [only] 仅转录这些段（重试补洞用）；其余段的状态取自 [initialStatus]（长度不符时记为 ✓），并算作已完成。
     * 切段失败时返回 null。
     */
    private fun transcribePipelined(
        path: String,
        transcribeOne: (size: Long, open: () -> InputStream, format: String) -> String,
        only: Set<Int>? = null,
        // 重试时沿用的既有分段状态串；非 only 的段以此恢复。
        initialStatus: String = "",
    ): ChunkOutcome? {
        /**
         * Text from successful segments only, keyed by segment index; written from pool threads,
         * read after all work is drained.
         */
        val results = ConcurrentHashMap<Int, String>()
        // 每段时间戳偏移（段起始）：最后把段内时间戳平移回全文时基再拼接，
        // 这样重新转录的段可按时间戳对齐合并进既有逐字稿。
        val offsets = ConcurrentHashMap<Int, Long>()
        // 首个致命异常——一旦记下就不再转录新段，尽快收尾。
        val fatal = AtomicReference<Throwable?>()
        /**
         * In retry mode this starts at the number of segments that are not retried, so the
         * progress count includes them as already finished.
         */
        val done = AtomicInteger(0)              // 已结束（成功/静音/失败）段数 = 进度
        /**
         * At most CHUNK_CONCURRENCY segments are transcribed at once; further submissions queue
         * while splitting continues.
         */
        val pool = Executors.newFixedThreadPool(CHUNK_CONCURRENCY)
        /**
         * Every submitted task is kept so the drain loop below can wait for all of them.
         */
        val futures = ConcurrentLinkedQueue<Future<*>>()
        var status = CharArray(0)                // 分段状态串：仅在 segSync 里读写；段数未知前为空
        var total = 0
        val segSync = Any()

        /**
         * Reads done and the status array under the lock, so the failed count and the status
         * string posted in one event agree with each other.
         */
        fun progress() {
            synchronized(segSync) {
                val failed = status.count { it == SEG_FAILED }
                setStage(path, getString(R.string.transcribing_progress, done.get(), total))
                EventBus.getDefault().post(Events.TranscriptionProgress(path, done.get(), total, failed, String(status)))
            }
        }

        /**
         * The callback gets each segment file, its index, the total count and its start offset.
         * Its Boolean return tells the splitter whether to keep going.
         */
        val completed = AudioSplitter.splitStreaming(this, path, AudioSplitter.SEGMENT_US, only) { index, seg, count, segOffsetMs ->
            offsets[index] = segOffsetMs
            synchronized(segSync) {
                // 拿到本次总段数，建齐分段状态数组：非 only 的段以既有状态恢复（或 ✓），only 段为待处理（○）。
                if (status.size != count) {
                    status = CharArray(count) { i ->
                        if (only == null || i in only) SEG_PENDING
                        else if (initialStatus.length == count) initialStatus[i] else SEG_OK
                    }
                    total = count
                    // Indices past the new count are ignored, so a retry whose saved indices
                    // exceed the current segment count does not push done below zero.
                    only?.let { indices -> done.set(count - indices.count { it < count }) }
                }
            }
            // In retry mode the first submitted segment is the lowest retried index, so the first
            // progress update fires for that segment rather than for index 0.
            val firstKept = only?.minOrNull() ?: 0
            if (index == firstKept) progress() // 排进首段时进度数字先亮一下
            futures.add(pool.submit(Runnable {
                // Once a fatal error is recorded, queued segments are not sent; their temporary
                // files are still deleted, and they stay pending and are not counted in done.
                if (fatal.get() != null) { seg.delete(); return@Runnable } // 已致命：跳过新段（只收拾文件）
                synchronized(segSync) { status[index] = SEG_ACTIVE }  // 开始转录 → 标为进行中
                progress() // 段状态变了，立刻重画
                val outcome = try {
                    transcribeSegmentOnce(seg, transcribeOne)
                } catch (t: Throwable) {
                    // 致命错误（401 未登录 / 402 余额不足 / 额度耗尽）：记下、停接新段，收尾后整体提示。
                    fatal.compareAndSet(null, t)
                    // Anything thrown here, including the fatal errors transcribeSegmentOnce
                    // rethrows, is stored as the fatal error if none is set yet, and the segment
                    // is marked failed and counted as done.
                    synchronized(segSync) { status[index] = SEG_FAILED }
                    done.incrementAndGet(); progress()
                    seg.delete()
                    return@Runnable
                }
                synchronized(segSync) {
                    when (outcome) {
                        is SegOutcome.Ok -> { results[index] = outcome.text; status[index] = SEG_OK }
                        SegOutcome.SkippedSilent -> status[index] = SEG_SKIPPED   // 本地判为静音——未上传
                        SegOutcome.NoSpeech -> status[index] = SEG_NOSPEECH   // 跑过但无人声
                        is SegOutcome.Failed -> status[index] = SEG_FAILED
                    }
                }
                done.incrementAndGet()
                progress()
                // Each segment file is deleted after use on every path through this task.
                seg.delete()
            }))
            // Returning false asks the splitter to stop producing further segments once a fatal
            // error is known.
            fatal.get() == null // 已有致命错误时返回 false
        }

        /**
         * A count of 0 is treated as a failed split; queued work is cancelled and the caller falls
         * back to whole-file transcription.
         */
        if (completed == 0) {
            pool.shutdownNow()
            return null // 切段失败，由调用方回退为整文件转录
        }

        /**
         * Splitting is over, so no further tasks are added. Shutdown lets the queued ones finish
         * while refusing new submissions.
         */
        pool.shutdown() // 提交已全部结束：等剩下在跑的收尾
        /**
         * Blocks on each future in turn until the queue is empty. Exceptions from get are
         * swallowed because each task has already recorded its own outcome.
         */
        while (true) futures.poll()?.runCatching { get() } ?: break

        // 按段序拼接：每段的时间戳平移回全文时基后再拼，过滤空段，用单换行拼回，不因并发顺序乱。
        val text = (0 until total)
            .mapNotNull { i ->
                val t = results[i] ?: return@mapNotNull null
                val off = offsets[i] ?: 0L
                TranscriptFormat.shiftTimestamps(t, off)
            }
            .joinToString("\n")
        val failedCount: Int; val noSpeechCount: Int; val skippedCount: Int; val outStatus: String
        /**
         * Final counts and the status string are taken under the same lock the workers used, after
         * all of them have finished.
         */
        synchronized(segSync) {
            failedCount = status.count { it == SEG_FAILED }
            noSpeechCount = status.count { it == SEG_NOSPEECH }
            skippedCount = status.count { it == SEG_SKIPPED }
            outStatus = String(status)
        }
        return ChunkOutcome(text, fatal.get(), failedCount, noSpeechCount, skippedCount, outStatus)
    }

    /**
     * 单段转录：像静音的段直接跳过（不上传）；否则转录。
     * 致命错误原样抛出，其余错误记为 Failed / NoSpeech。
     */
    private fun transcribeSegmentOnce(
        seg: File,
        transcribeOne: (size: Long, open: () -> InputStream, format: String) -> String,
    ): SegOutcome {
        // Integer division, so a 3.9 MB segment logs as 3MB; the size is only used in log lines.
        val mb = seg.length() / 1024 / 1024
        val t0 = System.currentTimeMillis()
        // The silence check runs before any upload, so a silent segment costs no recognition call
        // and is never counted as failed.
        if (AudioSplitter.isLikelySilent(this, seg)) {
            // 全静音：不上传（省一次识别调用）、不计失败。
            Log.i("TranscriptionService", "segment skipped-silent ${seg.name} ${mb}MB (未上传，省一次计费)")
            return SegOutcome.SkippedSilent
        }
        return try {
            // The segment is always sent as m4a with its own file length, and the stream opener
            // opens the segment file.
            val text = transcribeOne(seg.length(), { FileInputStream(seg) }, "m4a")
            Log.i("TranscriptionService", "segment ok ${seg.name} ${mb}MB in ${System.currentTimeMillis() - t0}ms chars=${text.length}")
            SegOutcome.Ok(text)
        } catch (t: Throwable) {
            val took = System.currentTimeMillis() - t0
            // Fatal errors escape to the pipeline's catch so the whole run stops; every other
            // error is turned into a segment outcome here.
            if (isFatalTranscriptionError(t)) {
                Log.e("TranscriptionService", "segment FATAL ${seg.name} ${mb}MB after ${took}ms: ${t.message}", t)
                throw t // 致命错误不是段级问题，原样抛出中止整轮
            } else if (isNoSpeech(t)) {
                Log.i("TranscriptionService", "segment no-speech ${seg.name} ${mb}MB after ${took}ms")
                SegOutcome.NoSpeech
            } else {
                Log.w("TranscriptionService", "segment failed ${seg.name} ${mb}MB after ${took}ms: ${t.message}", t)
                SegOutcome.Failed(t)
            }
        }
    }

    /** 需重传的分段序号：有保存的分段状态时取其中的失败段；否则按逐字稿里哪些分段区间没有内容推算。 */
    private fun failedSegmentIndices(path: String, data: TranscriptData): Set<Int> {
        // When a status string was saved, its failed segment indices are used as they are, even if
        // that set is empty.
        data.failedSegmentIndices.takeIf {
            // 持久化了状态串：直接取失败段。
            data.segments.isNotEmpty()
        }?.let { return it.toSet() }

        // 没有状态串：把逐字稿里没有内容的分段区间当作失败段。
        val segs = AudioSplitter.segmentCount(this, path)
        // With one segment or no transcript at all, there is nothing to fill in, so an empty set
        // is returned.
        if (segs <= 1 || data.transcript.isBlank()) return emptySet()
        val hasContent = TranscriptFormat
            .segmentsWithContent(data.transcript, 300_000L)
        // Example: four segments with content found only in 0 and 2 gives {1, 3} to retry.
        return (0 until segs).filterNot { it in hasContent }.toSet()
    }

    /** 错误信息含 20000003 视为无人声：跑过识别但没听到人声，不算失败。 */
    private fun isNoSpeech(t: Throwable): Boolean =
        t.message?.contains("20000003") == true

    /**
     * 致命错误 vs 单段失败的判定：401 / 402 或额度耗尽算致命，中止整轮；其余只算单段失败。
     * 优先读 [BackendException.code]；没有 code 的异常退回文本匹配。
     */
    private fun isFatalTranscriptionError(t: Throwable): Boolean {
        // A BackendException with any other code still goes on to the message checks below, so a
        // quota message can make it fatal too.
        if (t is BackendException) {
            if (t.code == 401 || t.code == 402) return true // 未登录 / 余额不足
        }
        return isQuotaExhausted(t) // 额度耗尽等（文本匹配兜底）
    }

    /** 余额/额度耗尽：按错误码 45000292 或相关文本匹配。 */
    private fun isQuotaExhausted(t: Throwable): Boolean {
        val msg = t.message ?: return false
        // Only the quota exceeded phrase ignores case; the other fragments must match exactly, and
        // a null message is never quota.
        return msg.contains("45000292") || msg.contains("quota exceeded", true)
            || msg.contains("audio_duration") || msg.contains("额度")
    }

    /** 后端返回的余额（分）随响应捎带——拿到就刷新本地保存的值。 */
    private fun updateBalance(cents: Long) {
        // A negative value means the response carried no balance, so the stored one is kept; for
        // example, -1 leaves it unchanged.
        if (cents >= 0L) config.backendBalanceCents = cents
    }

    /** 更新该录音当前阶段，并重绘常驻通知。 */
    private fun setStage(path: String, stage: String) {
        // The stage text is kept per path; buildOngoingNotification shows it only while a single
        // task is running.
        stages[path] = stage
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        nm.notify(ONGOING_NOTIF_ID, buildOngoingNotification())
    }

    private fun buildOngoingNotification(): Notification {
        // With one task it shows name · stage, or just the name before any stage is set. With two
        // or more it shows a count. With none the text is empty.
        val count = runningTasks.size
        val text = if (count <= 1) {
            val name = runningTasks.values.firstOrNull() ?: ""
            val stage = runningTasks.keys.firstOrNull()?.let { stages[it] }
            if (stage.isNullOrEmpty()) name else "$name · $stage"
        } else {
            getString(R.string.transcribing_count, count)
        }
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(getString(R.string.transcribing_notification))
            .setContentText(text)
            .setSmallIcon(R.drawable.ic_transcribe_vector)
            .setOngoing(true)
            .setProgress(0, 0, true)
            .setContentIntent(openMainIntent())
            .build()
    }

    private fun openMainIntent(): PendingIntent {
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        // A fixed request code with FLAG_UPDATE_CURRENT means every call reuses and refreshes the
        // same PendingIntent.
        return PendingIntent.getActivity(
            this, 1, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
    }

    private fun showResultNotification(
        title: String,
        path: String,
        error: String?,
        failedSegments: Int = 0,
        noSpeechSegments: Int = 0,
        skippedSilent: Int = 0,
        stage: String = STAGE_ALL,
        wholeNoSpeech: Boolean = false,
    ) {
        // Order matters: an error wins over partial failure, which wins over no-speech and silence
        // messages. Errors are cut to 120 characters, and a digest-only run uses the
        // optimize-failed prefix.
        val text = when {
            error != null -> {
                val prefix = if (stage == STAGE_DIGEST) R.string.optimize_failed else R.string.transcription_failed
                "${getString(prefix)}: ${error.take(120)}"
            }
            failedSegments > 0 -> getString(R.string.transcription_done_partial_failed, failedSegments)
            wholeNoSpeech -> getString(R.string.transcription_no_speech) // 整段无人声：明说，别干巴巴报“转录完成”
            skippedSilent > 0 && noSpeechSegments > 0 -> getString(R.string.transcription_done_skipped_and_silence, skippedSilent, noSpeechSegments)
            skippedSilent > 0 -> getString(R.string.transcription_done_skipped_silent, skippedSilent)
            noSpeechSegments > 0 -> getString(R.string.transcription_done_with_silence, noSpeechSegments)
            else -> getString(R.string.transcription_done)
        }
        val notif = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text)) // 失败原因可能很长，展开看全
            .setSmallIcon(R.drawable.ic_transcribe_vector)
            .setAutoCancel(true)
            .setContentIntent(openTranscriptIntent(title, path))
            .build()
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Masking the hash to 0..4095 gives ids from 21000 to 25095, so results for different
        // recordings usually stay side by side while a rerun of the same path replaces its old
        // result.
        nm.notify(RESULT_NOTIF_ID_BASE + (path.hashCode() and 0xFFF), notif)
    }

    /**
     * The request code is the path's hash, so each recording gets its own PendingIntent and
     * updating one does not overwrite another's extras.
     */
    private fun openTranscriptIntent(title: String, path: String): PendingIntent {
        val intent = Intent(this, TranscriptActivity::class.java).apply {
            putExtra(TranscriptActivity.EXTRA_PATH, path)
            putExtra(TranscriptActivity.EXTRA_TITLE, title)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        return PendingIntent.getActivity(
            this, path.hashCode(), intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
    }

    companion object {
        const val EXTRA_PATH = "path"
        const val EXTRA_TITLE = "title"
        /** 只重传上次失败的分段，其余段保留上次结果。 */
        const val EXTRA_RETRY_FAILED = "retry_failed"
        /** 本次要跑的步骤：全部 / 只转录 / 只提炼。缺省=全部。 */
        const val EXTRA_STAGE = "stage"
        const val STAGE_ALL = "all"
        const val STAGE_TRANSCRIPT = "transcript"
        const val STAGE_DIGEST = "digest"
        private const val CHANNEL_ID = "transcription"
        private const val ONGOING_NOTIF_ID = 20001        // 常驻进度通知（任意任务运行期间一直存在）
        private const val RESULT_NOTIF_ID_BASE = 21000    // 每段独立完成通知 ID 基数，使并发结果互不覆盖
        // 分段并发度。
        private const val CHUNK_CONCURRENCY = 3

        // 分段状态字符（segments 串里每段一个）。
        // 取意：○待传 ●在传 ✓已转录 ·无人声 _静音跳过 ✗失败。
        private const val SEG_PENDING = '○'
        private const val SEG_ACTIVE = '●'
        private const val SEG_OK = '✓'
        private const val SEG_NOSPEECH = '·'
        private const val SEG_SKIPPED = '_'
        private const val SEG_FAILED = '✗'

        // 运行中任务 path→title；多线程并发读写 → synchronizedMap。
        private val runningTasks = Collections.synchronizedMap(LinkedHashMap<String, String>())
        // path → 当前阶段，用于常驻通知文字。
        private val stages = Collections.synchronizedMap(HashMap<String, String>())

        /** 该录音是否正在转录。 */
        fun isRunning(path: String) = runningTasks.containsKey(path)

        /** 是否仍有任意转录任务在运行。 */
        fun anyRunning() = runningTasks.isNotEmpty()

        /** 当前所有运行中的转录任务 (path, title)。 */
        fun runningTasks(): List<Pair<String, String>> =
            synchronized(runningTasks) { runningTasks.entries.map { it.key to it.value } }
    }
}
