/*
 * Cuts a long audio file into roughly fixed-length M4A pieces by copying the compressed samples,
 * without re-encoding them. splitStreaming first works out the total length, then picks every cut
 * point up front. Each cut point is either a fixed multiple of the segment length or the quietest
 * decoded frame near it, found by findQuietCutUs. One MediaExtractor and one sample buffer are
 * then reused to write each piece with its own MediaMuxer, and each piece is handed to a callback.
 * segmentCount and isLikelySilent are standalone helpers: the first reads only container metadata,
 * and the second decodes a finished piece to decide whether it holds any sound.
 */
package com.galmetra.audiobox.helpers

import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.media.MediaMuxer
import android.net.Uri
import android.util.Log
import java.io.File
import java.nio.ByteBuffer

/**
 * Splits long audio (URI/path) into ~[SEGMENT_US] chunks without re-encoding (MediaExtractor +
 * MediaMuxer passthrough to M4A).
 *
 * Cut points prefer low-energy frames near each boundary. When the file has more than
 * [MAX_SNAP_SEGMENTS] segments the quiet-point snap is skipped and fixed boundaries are used.
 */
object AudioSplitter {
    private const val TAG = "AudioSplitter"
    /**
     * Five minutes in microseconds: 5 × 60 × 1,000,000 = 300,000,000.
     */
    const val SEGMENT_US = 5L * 60L * 1_000_000L

    /** Only hunt quiet points when the whole file has at most this many segments (~1h). */
    private const val MAX_SNAP_SEGMENTS = 12

    /**
     * Split [path] into segment files under cacheDir. Caller must delete files when done.
     * Returns an empty list if the file fits in one segment or splitting fails before any
     * segment is written.
     */
    fun split(context: Context, path: String, segmentUs: Long = SEGMENT_US): List<File> {
        val out = mutableListOf<File>()
        // The callback always returns true, so every segment is written. Any files written before
        // a failure still end up in the list.
        splitStreaming(context, path, segmentUs) { _, file, _, _ ->
            out.add(file)
            true
        }
        return out
    }

    /**
     * Split [path] and call [onSegment] as each chunk file is ready (same boundaries as [split]).
     * @param only when non-null, only those segment indexes are written.
     * Return false from [onSegment] to stop splitting early.
     * @param onSegment (idx, file, total, startOffsetMs) where startOffsetMs is segment start on the full timeline.
     * @return number of segment files produced (0 if the file fits in one segment).
     */
    fun splitStreaming(
        context: Context,
        path: String,
        segmentUs: Long = SEGMENT_US,
        only: Set<Int>? = null,
        onSegment: (Int, File, Int, Long) -> Boolean,
    ): Int {
        val extractor = MediaExtractor()
        var produced = 0
        // The segment being written, so that a failure lets its muxer go and drops its partial file.
        var writing: Pair<MediaMuxer, File>? = null
        try {
            setDataSource(context, extractor, path)
            // Uses the first track whose MIME starts with "audio/". A file with no audio track
            // yields 0 and no files.
            val trackIndex = (0 until extractor.trackCount).firstOrNull { i ->
                extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            } ?: return 0
            val format = extractor.getTrackFormat(trackIndex)
            // The track format's duration is preferred. Container metadata is only asked when that
            // is missing or not positive.
            var durationUs = if (format.containsKey(MediaFormat.KEY_DURATION)) {
                format.getLong(MediaFormat.KEY_DURATION)
            } else -1L
            if (durationUs <= 0L) {
                durationUs = metadataDurationUs(context, path)
            }
            Log.i(TAG, "split path=$path durationUs=$durationUs segmentUs=$segmentUs")
            if (durationUs <= 0) {
                Log.w(TAG, "unknown duration — falling back to single upload")
                return 0
            }
            if (durationUs <= segmentUs) {
                return 0
            }

            // Ceiling division. For example, 750,000,000 µs (12.5 min) gives (750,000,000 +
            // 299,999,999) / 300,000,000 = 3 segments, the last one 2.5 min long.
            val n = ((durationUs + segmentUs - 1) / segmentUs).toInt()
            // Snapping decodes about 6 s of audio per inner cut, so it is limited to files of at
            // most 12 segments. Longer files get exact multiples of segmentUs.
            val snap = n <= MAX_SNAP_SEGMENTS
            Log.i(TAG, "split into $n segments, silenceSnap=$snap")

            // Segment i covers [boundaries[i], boundaries[i+1]). Every boundary is chosen before
            // any file is written, so `only` and early stopping never change where cuts fall.
            val boundaries = LongArray(n + 1)
            boundaries[0] = 0L
            // One past the duration, so a sample stamped exactly at durationUs still passes the
            // sampleTime >= endUs test of the last segment.
            boundaries[n] = durationUs + 1L
            for (i in 1 until n) {
                val target = i * segmentUs
                // The result is clamped to at least 1 s after the previous cut and before the end.
                // A quiet point found behind an earlier cut cannot reorder or merge segments.
                boundaries[i] = if (snap) {
                    runCatching { findQuietCutUs(context, path, target) }.getOrDefault(target)
                } else {
                    target
                }.coerceIn(boundaries[i - 1] + 1_000_000L, durationUs - 1L)
            }

            extractor.selectTrack(trackIndex)
            // All pieces go into one fixed cache subfolder, so pieces from an earlier run are
            // wiped before writing.
            val outDir = File(context.cacheDir, "asr_split").apply { mkdirs() }
            // Remove any segment files already in the output directory.
            outDir.listFiles()?.forEach { it.delete() }
            // One buffer is shared by all segments. It is sized to the track's maximum input size,
            // but never below 256 KiB, or 1 MiB when the format gives none.
            val buffer = ByteBuffer.allocate(
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE).coerceAtLeast(256 * 1024)
                } else 1024 * 1024
            )

            for (seg in 0 until n) {
                // Skipped indexes are neither written nor counted, but they keep their numbering
                // and their share of the timeline.
                if (only != null && seg !in only) continue
                val startUs = boundaries[seg]
                val endUs = boundaries[seg + 1]
                // The name carries the segment index padded to three digits, for example
                // seg_007.m4a. With `only`, the numbers on disk can have gaps.
                val outFile = File(outDir, "seg_%03d.m4a".format(seg))
                val muxer = MediaMuxer(outFile.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
                writing = muxer to outFile
                // The source track format is passed straight to the muxer, which is what lets
                // compressed samples be copied without decoding.
                val muxTrack = muxer.addTrack(format)
                muxer.start()

                // The shared extractor is repositioned for each segment. The first sample read may
                // sit a little away from startUs, depending on where the nearest sync sample lies.
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
                val info = MediaCodec.BufferInfo()
                var wroteSamples = false
                var outOffsetUs = -1L
                while (true) {
                    val sampleSize = extractor.readSampleData(buffer, 0)
                    if (sampleSize < 0) break
                    val sampleTime = extractor.sampleTime
                    // The end boundary is exclusive. That sample is left for the next segment,
                    // which seeks to it again.
                    if (sampleTime >= endUs) break
                    // Timestamps are rebased so each piece starts at 0. Its place on the full
                    // timeline is reported separately as startOffsetMs.
                    if (outOffsetUs < 0) outOffsetUs = sampleTime
                    info.offset = 0
                    info.size = sampleSize
                    info.presentationTimeUs = sampleTime - outOffsetUs
                    info.flags = extractor.sampleFlags
                    muxer.writeSampleData(muxTrack, buffer, info)
                    wroteSamples = true
                    extractor.advance()
                }
                muxer.stop()
                muxer.release()
                writing = null

                // A segment that got no samples is deleted and never passed to onSegment or
                // counted.
                if (!wroteSamples) {
                    outFile.delete()
                    continue
                }
                produced++
                val startMs = startUs / 1000L
                val keep = onSegment(seg, outFile, n, startMs)
                if (!keep) {
                    Log.i(TAG, "split stopped early after $produced segments")
                    break
                }
            }
            Log.i(TAG, "split produced $produced segments")
            return produced
        } catch (e: Exception) {
            Log.e(TAG, "split failed", e)
            writing?.let { (muxer, file) ->
                runCatching { muxer.stop() }
                runCatching { muxer.release() }
                file.delete()
            }
            return produced
        } finally {
            extractor.release()
        }
    }

    /** Deletes the given segment files. */
    fun cleanup(files: List<File>) {
        // Each deletion is wrapped, so one failing file does not stop the others from being
        // removed.
        for (f in files) runCatching { f.delete() }
    }

    /** Cheap segment count from container metadata — no decode. */
    fun segmentCount(context: Context, path: String, segmentUs: Long = SEGMENT_US): Int {
        val durationUs = metadataDurationUs(context, path)
        // This uses the same rule and ceiling formula as splitStreaming, but with metadata
        // duration only. It can differ from the real split when the track format reports a
        // different length.
        if (durationUs <= 0L || durationUs <= segmentUs) return 0
        return ((durationUs + segmentUs - 1) / segmentUs).toInt()
    }

    private fun metadataDurationUs(context: Context, path: String): Long {
        val mmr = MediaMetadataRetriever()
        return try {
            // A content URI is opened as a read-only descriptor, which `use` closes once
            // setDataSource returns. Any other string is treated as a file path.
            if (path.startsWith("content://")) {
                context.contentResolver.openFileDescriptor(Uri.parse(path), "r")!!
                    .use { pfd -> mmr.setDataSource(pfd.fileDescriptor) }
            } else {
                mmr.setDataSource(path)
            }
            val ms = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?.toLongOrNull() ?: 0L
            // Metadata is in milliseconds and is turned into microseconds. A missing, unparsable
            // or zero value becomes -1, which callers treat as unknown.
            if (ms > 0) ms * 1000L else -1L
        } catch (e: Exception) {
            Log.e(TAG, "metadataDurationUs failed", e)
            -1L
        } finally {
            runCatching { mmr.release() }
        }
    }

    /**
     * Six seconds in total, searched as 3 s on each side of the target.
     */
    private const val SNAP_WINDOW_US = 6_000_000L

    /**
     * Find the lowest-RMS decoded frame within a [SNAP_WINDOW_US] window centred on [targetUs].
     * Falls back to [targetUs] when nothing can be decoded.
     */
    private fun findQuietCutUs(context: Context, path: String, targetUs: Long): Long {
        val extractor = MediaExtractor()
        var codec: MediaCodec? = null
        return try {
            setDataSource(context, extractor, path)
            val trackIndex = (0 until extractor.trackCount).firstOrNull { i ->
                extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            } ?: return targetUs
            val format = extractor.getTrackFormat(trackIndex)
            val mime = format.getString(MediaFormat.KEY_MIME) ?: return targetUs
            extractor.selectTrack(trackIndex)
            // For example, target 300,000,000 µs gives a search window from 297,000,000 to
            // 303,000,000 µs, with the start clamped at 0 near the beginning.
            val seekUs = (targetUs - SNAP_WINDOW_US / 2).coerceAtLeast(0L)
            val endUs = targetUs + SNAP_WINDOW_US / 2
            extractor.seekTo(seekUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC)

            codec = MediaCodec.createDecoderByType(mime)
            codec.configure(format, null, null, 0)
            codec.start()
            val info = MediaCodec.BufferInfo()
            var bestUs = targetUs
            var bestRms = Double.MAX_VALUE
            var inputDone = false
            var outputDone = false
            // Input is fed until the stream ends or a sample passes endUs, and then end-of-stream
            // is queued. Output is drained until the decoder echoes that flag. Each dequeue waits
            // at most 10 ms.
            while (!outputDone) {
                if (!inputDone) {
                    val inIdx = codec.dequeueInputBuffer(10_000)
                    if (inIdx >= 0) {
                        val inBuffer = codec.getInputBuffer(inIdx)!!
                        val size = extractor.readSampleData(inBuffer, 0)
                        val pts = extractor.sampleTime
                        // The sample that crosses endUs is read but not queued. Only the
                        // end-of-stream marker goes in its buffer.
                        if (size < 0 || pts > endUs) {
                            codec.queueInputBuffer(inIdx, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        } else {
                            codec.queueInputBuffer(inIdx, 0, size, pts, 0)
                            extractor.advance()
                        }
                    }
                }
                val outIdx = codec.dequeueOutputBuffer(info, 10_000)
                if (outIdx >= 0) {
                    outputDone = (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0
                    val pts = info.presentationTimeUs
                    // Frames decoded from before seekUs, which the sync seek may bring in, are
                    // ignored, as are empty buffers.
                    if (info.size > 0 && pts in seekUs..endUs) {
                        val outBuffer = codec.getOutputBuffer(outIdx)!!
                        outBuffer.position(info.offset)
                        // The decoded output is read as 16-bit samples, and the RMS of one output
                        // buffer covers all of its channels together.
                        val shortCount = info.size / 2
                        val pcm = ShortArray(shortCount)
                        outBuffer.asShortBuffer().get(pcm, 0, shortCount)
                        var sum = 0.0
                        for (i in 0 until shortCount) {
                            val s = pcm[i].toDouble()
                            sum += s * s
                        }
                        val rms = if (shortCount == 0) Double.MAX_VALUE else kotlin.math.sqrt(sum / shortCount)
                        // The strict less-than keeps the earliest frame among equally quiet ones.
                        // The cut then lands at that frame's presentation time.
                        if (rms < bestRms) {
                            bestRms = rms
                            bestUs = pts
                        }
                    }
                    codec.releaseOutputBuffer(outIdx, false)
                }
            }
            bestUs
        } catch (e: Exception) {
            Log.e(TAG, "findQuietCutUs failed", e)
            // Any decoder or I/O error means no snap for this cut, so the exact multiple is used.
            targetUs
        } finally {
            // Stop and release are each wrapped, so a failure in one does not skip the other or
            // hide an earlier result.
            runCatching { codec?.stop() }
            runCatching { codec?.release() }
            extractor.release()
        }
    }

    private fun setDataSource(context: Context, extractor: MediaExtractor, path: String) {
        if (path.startsWith("content://")) {
            context.contentResolver.openFileDescriptor(Uri.parse(path), "r")!!
                .use { pfd -> extractor.setDataSource(pfd.fileDescriptor) }
        } else {
            extractor.setDataSource(path)
        }
    }

    /**
     * Threshold on the RMS of 16-bit sample values, where full scale is 32,767.
     */
    private const val SILENCE_RMS = 80.0

    /**
     * True if the whole file decodes to low RMS.
     * On any decode error returns false so the file is still uploaded.
     */
    fun isLikelySilent(context: Context, file: File): Boolean {
        val extractor = MediaExtractor()
        var codec: MediaCodec? = null
        return try {
            setDataSource(context, extractor, file.absolutePath)
            // A file with no audio track, or no MIME, counts as not silent.
            val trackIndex = (0 until extractor.trackCount).firstOrNull { i ->
                extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            } ?: return false
            val format = extractor.getTrackFormat(trackIndex)
            val mime = format.getString(MediaFormat.KEY_MIME) ?: return false
            extractor.selectTrack(trackIndex)
            codec = MediaCodec.createDecoderByType(mime)
            codec.configure(format, null, null, 0)
            codec.start()
            val info = MediaCodec.BufferInfo()
            var inputDone = false
            var outputDone = false
            var maxRms = 0.0
            while (!outputDone) {
                if (!inputDone) {
                    val inIdx = codec.dequeueInputBuffer(10_000)
                    if (inIdx >= 0) {
                        val inBuffer = codec.getInputBuffer(inIdx)!!
                        val size = extractor.readSampleData(inBuffer, 0)
                        if (size < 0) {
                            codec.queueInputBuffer(inIdx, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        } else {
                            codec.queueInputBuffer(inIdx, 0, size, extractor.sampleTime, 0)
                            extractor.advance()
                        }
                    }
                }
                val outIdx = codec.dequeueOutputBuffer(info, 10_000)
                if (outIdx >= 0) {
                    outputDone = (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0
                    // At least 2 bytes are needed for one 16-bit sample.
                    if (info.size > 1) {
                        val outBuffer = codec.getOutputBuffer(outIdx)!!
                        outBuffer.position(info.offset)
                        val shortCount = info.size / 2
                        val pcm = ShortArray(shortCount)
                        outBuffer.asShortBuffer().get(pcm, 0, shortCount)
                        var sum = 0.0
                        for (i in 0 until shortCount) {
                            val s = pcm[i].toDouble()
                            sum += s * s
                        }
                        if (shortCount != 0) {
                            val rms = kotlin.math.sqrt(sum / shortCount)
                            if (rms > maxRms) maxRms = rms
                            // The first frame louder than the threshold ends the check at once. A
                            // file is only called silent after every frame has been decoded and
                            // stayed at or below 80.
                            if (rms > SILENCE_RMS) {
                                codec.releaseOutputBuffer(outIdx, false)
                                Log.i(TAG, "silence check ${file.name}: has audio (rms=${rms.toInt()})")
                                return false
                            }
                        }
                    }
                    codec.releaseOutputBuffer(outIdx, false)
                }
            }
            Log.i(TAG, "silence check ${file.name}: SILENT (maxRms=${maxRms.toInt()} < $SILENCE_RMS)")
            true
        } catch (e: Throwable) {
            Log.w(TAG, "silence check failed for ${file.name}, will upload anyway", e)
            false
        } finally {
            runCatching { codec?.stop() }
            runCatching { codec?.release() }
            runCatching { extractor.release() }
        }
    }
}
