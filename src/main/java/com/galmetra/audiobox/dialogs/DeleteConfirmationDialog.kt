/*
 * Shows the deletion message with an optional checkbox and reports the checkbox state only when
 * the user confirms.
 */
package com.galmetra.audiobox.dialogs

import android.app.Activity
import com.galmetra.audiobox.R
import com.galmetra.audiobox.databinding.DialogDeleteConfirmationBinding
import com.galmetra.audiobox.ext.beVisibleIf
import com.galmetra.audiobox.ext.getAlertDialogBuilder
import com.galmetra.audiobox.ext.setupDialogStuff

/** Confirms a deletion; [callback] learns whether "skip the recycle bin" was ticked. */
class DeleteConfirmationDialog(
    activity: Activity,
    message: String,
    showSkipRecycleBinOption: Boolean,
    private val callback: (skipRecycleBin: Boolean) -> Unit,
) {
    init {
        val binding = DialogDeleteConfirmationBinding.inflate(activity.layoutInflater, null, false).apply {
            deleteRememberTitle.text = message
            // When the option is hidden, the callback still reads the checkbox.
            skipTheRecycleBinCheckbox.beVisibleIf(showSkipRecycleBinOption)
        }

        val builder = activity.getAlertDialogBuilder()
            .setPositiveButton(R.string.yes) { _, _ -> callback(binding.skipTheRecycleBinCheckbox.isChecked) }
            .setNegativeButton(R.string.no, null)
        activity.setupDialogStuff(binding.root, builder)
    }
}
