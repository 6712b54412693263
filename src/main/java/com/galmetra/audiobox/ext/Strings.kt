package com.galmetra.audiobox.ext

import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow

/**
 * Returns "" when there is no dot. For "a.tar.gz" it gives "gz".
 */
fun String.filenameExtension() = substringAfterLast('.', "")

fun String.filenameFromPath() = substringAfterLast('/')

/**
 * Returns "" when the path has no slash.
 */
fun String.parentPath() = substringBeforeLast('/', "")

/** 文件名黑名单：空白名字，或含 "/"、"\"、"?"、"<"、">" 等字符的都会被拒。 */
fun String.isValidFilename(): Boolean {
    if (isBlank()) return false
    val forbidden = charArrayOf('/', '\\', '\n', '\r', '\t', '\u0000', '`', '?', '*', '<', '>', '|', '"', ':')
    return forbidden.none { contains(it) }
}

fun Long.formatSize(): String {
    if (this <= 0) return "0 B"
    val units = arrayOf("B", "kB", "MB", "GB", "TB")
    // Units are powers of 1000, capped at TB. For example, 1500000 gives group 2, which prints as
    // "1.5 MB".
    val digitGroups = (log10(toDouble()) / log10(1000.0)).toInt().coerceIn(0, units.lastIndex)
    return DecimalFormat("#,##0.#").format(toDouble() / 1000.0.pow(digitGroups.toDouble())) + " " + units[digitGroups]
}

fun Int.formatSize() = toLong().formatSize()

fun Int.formatDuration(forceShowHours: Boolean = false): String {
    // Input is seconds. 3725 gives "1:02:05", and 125 gives "02:05".
    val hours = this / 3600
    val minutes = (this % 3600) / 60
    val seconds = this % 60

    return if (hours > 0 || forceShowHours) {
        String.format("%d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format("%02d:%02d", minutes, seconds)
    }
}

/**
 * Milliseconds are truncated, so 1999 counts as 1 second.
 */
fun Long.formatDurationMs(forceShowHours: Boolean = false) = (this / 1000).toInt().formatDuration(forceShowHours)
