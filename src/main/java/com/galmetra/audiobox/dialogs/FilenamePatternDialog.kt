/*
 * Dialog that edits the filename pattern stored in Config. It is prefilled with the current
 * pattern and refuses empty or invalid names. It closes only after a valid pattern has been saved
 * and the callback has run.
 */
package com.galmetra.audiobox.dialogs

import androidx.appcompat.app.AlertDialog
import com.galmetra.audiobox.R
import com.galmetra.audiobox.activities.BaseActivity
import com.galmetra.audiobox.databinding.DatetimePatternInfoLayoutBinding
import com.galmetra.audiobox.databinding.DialogFilenamePatternBinding
import com.galmetra.audiobox.ext.getAlertDialogBuilder
import com.galmetra.audiobox.ext.isValidFilename
import com.galmetra.audiobox.ext.setupDialogStuff
import com.galmetra.audiobox.ext.showKeyboard
import com.galmetra.audiobox.ext.toast
import com.galmetra.audiobox.ext.value
import com.galmetra.audiobox.extensions.config

/** Edits the pattern new recordings are named by; its info icon explains the date and time codes. */
class FilenamePatternDialog(val activity: BaseActivity, val callback: () -> Unit) {
    init {
        val binding = DialogFilenamePatternBinding.inflate(activity.layoutInflater).apply {
            filenamePatternValue.setText(activity.config.getFilenamePattern())
            filenamePatternHint.setEndIconOnClickListener {
                val info = DatetimePatternInfoLayoutBinding.inflate(activity.layoutInflater)
                // Opens a second dialog on top of this one, with just an OK button.
                activity.setupDialogStuff(info.root, activity.getAlertDialogBuilder().setPositiveButton(R.string.ok, null))
            }
        }

        activity.getAlertDialogBuilder()
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(R.string.cancel, null)
            .apply {
                activity.setupDialogStuff(binding.root, this, R.string.filename_pattern) { alertDialog ->
                    alertDialog.showKeyboard(binding.filenamePatternValue)
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                        val pattern = binding.filenamePatternValue.value
                        when {
                            // Emptiness is checked first, so an empty field gets its own message.
                            pattern.isEmpty() -> activity.toast(R.string.filename_cannot_be_empty)
                            !pattern.isValidFilename() -> activity.toast(R.string.invalid_name)
                            else -> {
                                // Saved before the callback, so the callback reads the new
                                // pattern.
                                activity.config.setFilenamePattern(pattern)
                                callback()
                                alertDialog.dismiss()
                            }
                        }
                    }
                }
            }
    }
}
