package com.galmetra.audiobox.ext

import android.os.Build
import android.os.Looper

fun isQPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
fun isRPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
fun isSPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
fun isTiramisuPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

fun isOnMainThread() = Looper.myLooper() == Looper.getMainLooper()

fun ensureBackgroundThread(callback: () -> Unit) {
    // Off the main thread the callback runs inline and synchronously. On it, each call starts a
    // new thread.
    if (isOnMainThread()) {
        Thread {
            callback()
        }.start()
    } else {
        callback()
    }
}

const val DAY_SECONDS = 86400
/**
 * A month is fixed at 30 days, 2592000 seconds.
 */
const val MONTH_SECONDS = DAY_SECONDS * 30

const val IS_CUSTOMIZING_COLORS = "is_customizing_colors"
const val MEDIUM_ALPHA = 0.5f

const val PERMISSION_WRITE_STORAGE = 2
const val PERMISSION_RECORD_AUDIO = 4

inline fun <T> Iterable<T>.sumByInt(selector: (T) -> Int): Int {
    var sum = 0
    for (element in this) {
        sum += selector(element)
    }
    return sum
}
