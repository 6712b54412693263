/*
 * Finishes Material alert dialogs in one place: setupDialogStuff turns a prepared builder into a
 * shown dialog with a title, a content view, cancelability and brand-colored buttons, then hands
 * the dialog back through the optional callback.
 */
package com.galmetra.audiobox.ext

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder

fun Activity.getAlertDialogBuilder(): AlertDialog.Builder = MaterialAlertDialogBuilder(this)

fun Activity.setupDialogStuff(
    view: View,
    dialog: AlertDialog.Builder,
    titleId: Int = 0,
    titleText: String = "",
    cancelOnTouchOutside: Boolean = true,
    callback: ((AlertDialog) -> Unit)? = null,
) {
    // A destroyed or finishing activity gets no dialog, and the callback is skipped as well.
    if (isDestroyed || isFinishing) {
        return
    }

    if (view is ViewGroup) {
        updateTextColors(view)
    }

    val alertDialog = dialog.create()
    if (titleId != 0) {
        alertDialog.setTitle(titleId)
    } else if (titleText.isNotEmpty()) {
        alertDialog.setTitle(titleText)
    }

    alertDialog.setView(view)
    alertDialog.setCancelable(cancelOnTouchOutside)
    if (!isFinishing) {
        alertDialog.show()
    }

    // This runs after show() because AlertDialog buttons exist only then; getButton yields null
    // for buttons the builder never set.
    listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL).forEach {
        alertDialog.getButton(it)?.setTextColor(brandColor())
    }
    callback?.invoke(alertDialog)
}
