/*
 * Copies local files into Storage Access Framework locations through the content resolver and
 * turns a batch result into a user-facing message. exportFilesToTree handles each file on its own,
 * counting it as ok or failed without stopping the batch, and picks a free name per file via
 * uniqueName.
 */
package com.galmetra.audiobox.ext

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import com.galmetra.audiobox.R
import java.io.File

/**
 * 把文件批量导出到 SAF 选出的目录树 uri。
 * 同名会自动加序号，返回成功/失败计数。
 * 内部有阻塞 IO，调用方请放后台。
 */
fun Context.exportFilesToTree(treeUri: Uri, files: List<File>): ExportResult {
    // An unusable tree uri counts every file as failed, so 3 files give ExportResult(0, 3).
    val tree = DocumentFile.fromTreeUri(this, treeUri) ?: return ExportResult(0, files.size)

    var ok = 0
    var failed = 0
    files.forEach { file ->
        runCatching {
            // Any exception in this block, including the error() calls, goes to onFailure, and the
            // loop continues with the next file.
            val name = tree.uniqueName(file.name)
            val mime = file.absolutePath.mimeType.ifEmpty { "application/octet-stream" }
            val target = tree.createFile(mime, name)
                ?: error("createFile 返回 null：$name")
            contentResolver.openOutputStream(target.uri)?.use { out ->
                file.inputStream().use { input -> input.copyTo(out) }
            } ?: error("打不开输出流：$name")
        }.onSuccess { ok++ }
            .onFailure { failed++ }
    }
    return ExportResult(ok, failed)
}

/** 导出单个文件到目标 uri，成功返回 true。 */
fun Context.exportFileToUri(target: Uri, source: File): Boolean {
    return runCatching {
        contentResolver.openOutputStream(target)?.use { out ->
            source.inputStream().use { input -> input.copyTo(out) }
        } ?: error("打不开输出流")
    }.isSuccess
}

/** 把文字以 UTF-8 写到目标 uri，成功返回 true。 */
fun Context.exportTextToUri(target: Uri, text: String): Boolean {
    return runCatching {
        contentResolver.openOutputStream(target)?.use { out ->
            out.write(text.toByteArray(Charsets.UTF_8))
        } ?: error("打不开输出流")
    }.isSuccess
}

// 目录里已有同名文件时依次尝试加序号，都被占用则退回时间戳
private fun DocumentFile.uniqueName(preferred: String): String {
    if (findFile(preferred) == null) return preferred
    val base = preferred.substringBeforeLast('.', preferred)
    val ext = preferred.substringAfterLast('.', "").let { if (it.isEmpty()) "" else ".$it" }
    var i = 1
    // For "a.m4a" the candidates run from "a (1).m4a" to "a (99).m4a"; a name without a dot gets
    // no extension.
    while (i < 100) {
        val candidate = "$base ($i)$ext"
        if (findFile(candidate) == null) return candidate
        i++
    }
    return "$base ${System.currentTimeMillis()}$ext"
}

fun Context.exportSummary(result: ExportResult): String {
    return when {
        // Zero failures is checked first, so an empty batch reports done with 0 files.
        result.failed == 0 -> getString(R.string.export_done, result.ok)
        result.ok == 0 -> getString(R.string.export_all_failed)
        else -> getString(R.string.export_partial, result.ok, result.failed)
    }
}
