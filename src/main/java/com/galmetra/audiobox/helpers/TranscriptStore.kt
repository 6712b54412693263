package com.galmetra.audiobox.helpers

import android.content.Context
import android.net.Uri
import android.util.Log
import com.galmetra.audiobox.extensions.config
import java.io.File
import org.json.JSONObject

/**
 * Stores {transcript, summary, optimized, segments} per recording, keyed by audio filename,
 * as a JSON string in the config. Transcript, summary and optimized text are also mirrored
 * to plain-text sidecar files next to the recording.
 */
object TranscriptStore {
    private const val TAG = "TranscriptStore"
    private const val SUFFIX_TRANSCRIPT = ".txt"
    /**
     * Both this and the summary suffix also end in ".txt", so these files match SUFFIX_TRANSCRIPT
     * as well.
     */
    private const val SUFFIX_OPTIMIZED = ".整理.txt"
    private const val SUFFIX_SUMMARY = ".摘要.txt"

    fun get(context: Context, fileName: String): TranscriptData {
        migrateKeys(context)
        val obj = JSONObject(context.config.transcriptsJson)
        val entry = obj.optJSONObject(fileName)
        val data = TranscriptData(
            transcript = entry?.optString("transcript").orEmpty(),
            summary = entry?.optString("summary").orEmpty(),
            optimized = entry?.optString("optimized").orEmpty(),
            segments = entry?.optString("segments").orEmpty(),
        )
        // No text stored in the config: fall back to the plain-text sidecars next to the recording,
        // keeping any stored segment status.
        if (!data.hasTranscript && !data.hasSummary && !data.hasOptimized) {
            // This also copies any sidecar text back into the config, so the next read hits the
            // config directly.
            return restoreFromFiles(context, fileName).copy(segments = data.segments)
        }
        return data
    }

    fun saveTranscript(context: Context, fileName: String, transcript: String) {
        update(context, fileName) { it.put("transcript", transcript) }
        writeSidecar(context, fileName, SUFFIX_TRANSCRIPT, transcript)
    }

    /** Segments are stored in the config only, no sidecar file. */
    fun saveSegments(context: Context, fileName: String, segments: String) {
        update(context, fileName) { it.put("segments", segments) }
    }

    fun saveSummary(context: Context, fileName: String, summary: String) {
        update(context, fileName) { it.put("summary", summary) }
        writeSidecar(context, fileName, SUFFIX_SUMMARY, summary)
    }

    fun saveOptimized(context: Context, fileName: String, optimized: String) {
        update(context, fileName) { it.put("optimized", optimized) }
        writeSidecar(context, fileName, SUFFIX_OPTIMIZED, optimized)
    }

    fun rename(context: Context, oldFileName: String, newFileName: String) {
        // Prefs store
        migrateKeys(context)
        val obj = JSONObject(context.config.transcriptsJson)
        val data = obj.optJSONObject(oldFileName)
        if (data != null) {
            obj.put(newFileName, data)
            obj.remove(oldFileName)
            context.config.transcriptsJson = obj.toString()
        }
        // Sidecar files alongside the renamed recording
        listOf(SUFFIX_TRANSCRIPT, SUFFIX_OPTIMIZED, SUFFIX_SUMMARY).forEach { suffix ->
            runCatching {
                val oldFile = sidecarFile(context, oldFileName, suffix) ?: return@forEach
                val newFile = sidecarFile(context, newFileName, suffix) ?: return@forEach
                // The result of renameTo is ignored, so a failed rename leaves the old sidecar in
                // place without logging.
                if (oldFile.exists()) oldFile.renameTo(newFile)
            }.onFailure { Log.w(TAG, "rename sidecar failed: $suffix", it) }
        }
    }

    fun delete(context: Context, fileName: String) {
        migrateKeys(context)
        val obj = JSONObject(context.config.transcriptsJson)
        if (obj.has(fileName)) {
            obj.remove(fileName)
            context.config.transcriptsJson = obj.toString()
        }
        listOf(SUFFIX_TRANSCRIPT, SUFFIX_OPTIMIZED, SUFFIX_SUMMARY).forEach { suffix ->
            runCatching {
                val f = sidecarFile(context, fileName, suffix)
                if (f != null && f.exists()) f.delete()
            }.onFailure { Log.w(TAG, "delete sidecar failed: $fileName$suffix", it) }
        }
    }

    /**
     * Moves all transcript sidecar files from [fromFolder] to [toFolder]. This is purely a
     * file move — the JSON store is keyed by filename and unaffected.
     */
    fun moveFolder(context: Context, fromFolder: String, toFolder: String) {
        if (fromFolder.isBlank() || toFolder.isBlank()) return
        if (fromFolder.startsWith("content://") || toFolder.startsWith("content://")) return
        runCatching {
            val src = File(fromFolder)
            val dst = File(toFolder)
            // runCatching is inline, so this return leaves moveFolder itself.
            if (!src.isDirectory) return
            dst.mkdirs()
            // Only the sidecars of recordings in the store move; other text files there are the user's.
            val sidecars = JSONObject(context.config.transcriptsJson).keys().asSequence().flatMap { name ->
                listOf(SUFFIX_TRANSCRIPT, SUFFIX_OPTIMIZED, SUFFIX_SUMMARY).map { name.substringBeforeLast('.', name) + it }
            }.toSet()
            src.listFiles { f -> f.isFile && isSidecarName(f.name) && f.name in sidecars }?.forEach { sf ->
                val target = File(dst, sf.name)
                // renameTo fails across filesystems; copying then deleting still moves the file,
                // replacing any same-named file in the destination.
                if (!sf.renameTo(target)) {
                    sf.copyTo(target, overwrite = true)
                    sf.delete()
                }
            }
        }.onFailure { Log.w(TAG, "moveFolder sidecars failed", it) }
    }

    /**
     * Every name ending in ".txt" qualifies, because the other two suffixes end in ".txt" as well.
     */
    private fun isSidecarName(name: String): Boolean =
        name.endsWith(SUFFIX_OPTIMIZED) || name.endsWith(SUFFIX_SUMMARY) ||
                (name.endsWith(SUFFIX_TRANSCRIPT) && !name.endsWith(SUFFIX_OPTIMIZED) && !name.endsWith(SUFFIX_SUMMARY))

    /**
     * One-time export of transcripts that already exist in the prefs store into plain-text
     * sidecar files. Only writes files that don't already exist.
     */
    fun migrateExistingToFiles(context: Context) {
        if (context.config.transcriptsExportedToFiles) return
        runCatching {
            migrateKeys(context)
            val obj = JSONObject(context.config.transcriptsJson)
            var wrote = 0
            val keys = obj.keys()
            while (keys.hasNext()) {
                val fileName = keys.next()
                val entry = obj.optJSONObject(fileName) ?: return
                val pairs = listOf(
                    SUFFIX_TRANSCRIPT to entry.optString("transcript"),
                    SUFFIX_OPTIMIZED to entry.optString("optimized"),
                    SUFFIX_SUMMARY to entry.optString("summary")
                )
                pairs.forEach { (suffix, text) ->
                    if (text.isNotBlank()) {
                        val f = sidecarFile(context, fileName, suffix) ?: return@forEach
                        // Files already on disk are never overwritten, so newer sidecar text wins
                        // over the config copy.
                        if (!f.exists()) {
                            f.parentFile?.mkdirs()
                            f.writeText(text)
                            wrote++
                        }
                    }
                }
            }
            Log.i(TAG, "migrateExistingToFiles: exported $wrote file(s)")
        }.onFailure { Log.w(TAG, "migrateExistingToFiles failed", it) }
        // The flag is set even after a logged failure, so the export is attempted at most once.
        context.config.transcriptsExportedToFiles = true
    }

    /** Existing non-empty text sidecar files for a recording, if any. */
    fun existingTextFiles(context: Context, fileName: String): List<File> {
        return listOf(SUFFIX_TRANSCRIPT, SUFFIX_OPTIMIZED, SUFFIX_SUMMARY)
            .mapNotNull { sidecarFile(context, fileName, it) }
            .filter { it.exists() && it.length() > 0 }
    }

    /** Sidecar path next to the recording file in the user's chosen folder. */
    private fun sidecarFile(context: Context, fileName: String, suffix: String): File? {
        val folder = context.config.saveRecordingsFolder
        if (folder.isBlank() || folder.startsWith("content://")) return null
        // For "talk.m4a" the base is "talk", giving "talk.txt", "talk.整理.txt" and "talk.摘要.txt". A
        // name without a dot is used whole; ".m4a" gives a blank base and no sidecar.
        val base = fileName.substringBeforeLast('.', fileName)
        if (base.isBlank()) return null
        return File(folder, "$base$suffix")
    }

    private fun writeSidecar(context: Context, fileName: String, suffix: String, text: String) {
        runCatching {
            val f = sidecarFile(context, fileName, suffix) ?: return
            // Saving blank text removes the sidecar instead of leaving an empty file.
            if (text.isBlank()) {
                if (f.exists()) f.delete()
                return
            }
            f.parentFile?.mkdirs()
            f.writeText(text)
        }.onFailure { Log.w(TAG, "write sidecar failed: $fileName$suffix", it) }
    }

    private fun readSidecar(context: Context, fileName: String, suffix: String): String =
        runCatching {
            // This return leaves readSidecar; any read error also yields "".
            val f = sidecarFile(context, fileName, suffix) ?: return ""
            if (f.exists()) f.readText() else ""
        }.getOrDefault("")

    /** Rebuild the data from on-disk sidecars and repopulate the prefs store. */
    private fun restoreFromFiles(context: Context, fileName: String): TranscriptData {
        val data = TranscriptData(
            transcript = readSidecar(context, fileName, SUFFIX_TRANSCRIPT),
            summary = readSidecar(context, fileName, SUFFIX_SUMMARY),
            optimized = readSidecar(context, fileName, SUFFIX_OPTIMIZED),
        )
        // An entry is written only if some sidecar had text, so a lookup for an unknown name never
        // adds an empty entry. Segments have no sidecar and stay empty.
        if (data.hasTranscript || data.hasSummary || data.hasOptimized) {
            update(context, fileName) {
                it.put("transcript", data.transcript)
                it.put("summary", data.summary)
                it.put("optimized", data.optimized)
            }
        }
        return data
    }

    /** Applies [block] to the entry for [fileName] (created if missing) and saves the store. */
    private fun update(context: Context, fileName: String, block: (JSONObject) -> Unit) {
        migrateKeys(context)
        val obj = JSONObject(context.config.transcriptsJson)
        // Other fields of an existing entry are kept; block changes only the fields it puts.
        val entry = obj.optJSONObject(fileName) ?: JSONObject()
        block(entry)
        obj.put(fileName, entry)
        context.config.transcriptsJson = obj.toString()
    }

    /** Re-keys entries stored under content:// URIs or encoded paths to just the decoded
     *  filename; entries whose filename is blank are dropped. */
    private fun migrateKeys(context: Context) {
        val obj = JSONObject(context.config.transcriptsJson)
        // "%2F" is a URL-encoded '/', which marks a key holding an encoded path instead of a bare
        // filename.
        val badKeys = obj.keys().asSequence().filter { it.startsWith("content://") || "%2F" in it }.toList()
        if (badKeys.isEmpty()) return
        for (k in badKeys) {
            val newKey = Uri.decode(k).substringAfterLast('/')
            if (newKey.isNotBlank()) obj.put(newKey, obj.get(k))
            obj.remove(k)
        }
        // The config is rewritten only when some key changed.
        context.config.transcriptsJson = obj.toString()
    }
}
