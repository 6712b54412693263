package com.galmetra.audiobox.extensions

import android.content.Context
import com.galmetra.audiobox.R
import com.galmetra.audiobox.ext.getDuration
import com.galmetra.audiobox.ext.internalStoragePath
import com.galmetra.audiobox.ext.isAudioFast
import com.galmetra.audiobox.helpers.Config
import com.galmetra.audiobox.helpers.TranscriptStore
import com.galmetra.audiobox.models.Recording
import java.io.File

val Context.config: Config get() = Config.newInstance(applicationContext)

fun Context.getDefaultRecordingsFolder() = "$internalStoragePath/${getString(R.string.app_name)}"

/** Deleted recordings wait here, in a hidden folder beside the recordings, until restored or emptied. */
val Context.recycleBinPath: String get() = "${config.saveRecordingsFolder}/.trash"

/** The audio files of [folder], newest first. */
fun Context.getRecordings(folder: String): List<Recording> =
    (File(folder).listFiles() ?: emptyArray()).filter { it.isFile && it.isAudioFast }
        .sortedByDescending { it.lastModified() }
        .map { Recording(it.absolutePath.hashCode(), it.name, it.absolutePath, it.lastModified(), getDuration(it.absolutePath) ?: 0, it.length().toInt()) }

/** Moves recordings into the recycle bin, stamped with the time of deletion. */
fun Context.moveToRecycleBin(recordings: List<Recording>) = moveRecordings(recordings, recycleBinPath, System.currentTimeMillis())

fun Context.restoreFromRecycleBin(recordings: List<Recording>) = moveRecordings(recordings, config.saveRecordingsFolder)

private fun moveRecordings(recordings: List<Recording>, folder: String, stamp: Long? = null) {
    File(folder).mkdirs()
    recordings.forEach {
        val target = File(folder, it.title)
        if (File(it.path).renameTo(target) && stamp != null) target.setLastModified(stamp)
    }
}

/** Deletes recordings for good, with their transcripts. */
fun Context.deleteRecordings(recordings: List<Recording>) = recordings.forEach {
    File(it.path).delete()
    TranscriptStore.delete(this, it.title)
}

/** Empties the recycle bin of what was deleted more than [olderThanMs] ago, or of everything. */
fun Context.emptyRecycleBin(olderThanMs: Long = 0) {
    val now = System.currentTimeMillis()
    deleteRecordings(getRecordings(recycleBinPath).filter { now - it.timestamp >= olderThanMs })
}
