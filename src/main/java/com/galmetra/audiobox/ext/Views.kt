/*
 * View helpers for visibility, trimmed text, toasts, the soft keyboard and debounced clicks.
 * Toasts go through runOnMain, so they can be called from any thread. It runs the action at once
 * on the main thread and otherwise posts it to one shared main-looper Handler.
 */
package com.galmetra.audiobox.ext

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

private val mainHandler = Handler(Looper.getMainLooper())

fun View.beVisible() {
    visibility = View.VISIBLE
}

fun View.beGone() {
    visibility = View.GONE
}

fun View.beInvisible() {
    visibility = View.INVISIBLE
}

/**
 * False hides with GONE, so the view gives up its layout space rather than staying blank as it
 * would with INVISIBLE.
 */
fun View.beVisibleIf(show: Boolean) = if (show) beVisible() else beGone()
fun View.beGoneIf(hide: Boolean) = beVisibleIf(!hide)

val EditText.value: String get() = text?.toString()?.trim() ?: ""

/**
 * Comparing loopers decides the path: on the main thread the action runs synchronously; on any
 * other thread it is queued and runs later.
 */
private fun runOnMain(action: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        action()
    } else {
        mainHandler.post(action)
    }
}

fun Context.toast(text: String, duration: Int = Toast.LENGTH_SHORT) {
    runOnMain { Toast.makeText(this, text, duration).show() }
}

fun Context.toast(resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    runOnMain { Toast.makeText(this, resId, duration).show() }
}

/**
 * Messages are cut to their first 200 characters and shown for the long duration.
 */
fun Context.showErrorToast(msg: String) {
    toast(msg.take(200), Toast.LENGTH_LONG)
}

/**
 * Falls back to the exception's simple class name when it has no message.
 */
fun Context.showErrorToast(e: Throwable) {
    showErrorToast(e.message ?: e.javaClass.simpleName)
}

fun Activity.hideKeyboard() {
    val inputMethodManager = ContextCompat.getSystemService(this, InputMethodManager::class.java) ?: return
    // With no focused view the decor view's token is used, so the window can still be asked to
    // hide the keyboard.
    val view = currentFocus ?: window.decorView
    val token = view.windowToken
    inputMethodManager.hideSoftInputFromWindow(token, 0)
}

fun Activity.showKeyboard(view: EditText) {
    view.requestFocus()
    ContextCompat.getSystemService(this, InputMethodManager::class.java)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

fun AlertDialog.showKeyboard(editText: EditText) {
    // This soft-input mode has the dialog's window show the keyboard. The caret is then moved to
    // the end of any existing text.
    window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    editText.requestFocus()
    editText.setSelection(editText.text?.length ?: 0)
}

/**
 * lastClickTime is captured per listener, so each view debounces on its own. A click counts only
 * if intervalMs has passed since the last accepted one. For example, with 500 ms, clicks at 1000,
 * 1300 and 1600 ms run the first and third.
 */
fun View.setDebouncedClickListener(intervalMs: Long = 500, action: (View) -> Unit) {
    var lastClickTime = 0L
    setOnClickListener { view ->
        val current = SystemClock.elapsedRealtime()
        if (current - lastClickTime >= intervalMs) {
            lastClickTime = current
            action(view)
        }
    }
}

fun TextView.getValue(): String = text?.toString()?.trim() ?: ""
