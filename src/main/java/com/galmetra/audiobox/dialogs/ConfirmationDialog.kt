/*
 * Builds and shows a message dialog at once from its constructor, with a positive button and an
 * optional negative one.
 */
package com.galmetra.audiobox.dialogs

import android.app.Activity
import com.galmetra.audiobox.R
import com.galmetra.audiobox.databinding.DialogMessageBinding
import com.galmetra.audiobox.ext.getAlertDialogBuilder
import com.galmetra.audiobox.ext.setupDialogStuff

/** Asks a yes/no question; [callback] runs on the positive button only. A [negative] of 0 leaves that button out. */
class ConfirmationDialog(
    activity: Activity,
    message: String = "",
    messageId: Int = 0,
    positive: Int = R.string.yes,
    negative: Int = R.string.no,
    private val callback: () -> Unit,
) {
    init {
        val binding = DialogMessageBinding.inflate(activity.layoutInflater, null, false).apply {
            // A non-empty message takes precedence; otherwise the text comes from messageId.
            this.message.text = message.ifEmpty { activity.getString(messageId) }
        }

        val builder = activity.getAlertDialogBuilder()
            .setPositiveButton(positive) { _, _ -> callback() }
        // With a null listener the negative button only closes the dialog.
        if (negative != 0) builder.setNegativeButton(negative, null)
        activity.setupDialogStuff(binding.root, builder)
    }
}
