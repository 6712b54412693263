/*
 * Shows a single-message confirmation about the recording folder as soon as it is constructed, and
 * reports back to the caller only through its OK button.
 */
package com.galmetra.audiobox.dialogs

import androidx.appcompat.app.AlertDialog
import com.galmetra.audiobox.R
import com.galmetra.audiobox.activities.BaseActivity
import com.galmetra.audiobox.databinding.DialogMessageBinding
import com.galmetra.audiobox.ext.getAlertDialogBuilder
import com.galmetra.audiobox.ext.setupDialogStuff

class StoragePermissionDialog(
    private val activity: BaseActivity,
    private val callback: (Boolean) -> Unit,
) {
    private var dialog: AlertDialog? = null

    init {
        val binding = DialogMessageBinding.inflate(activity.layoutInflater, null, false).apply {
            message.text = activity.getString(R.string.confirm_recording_folder)
        }

        activity.getAlertDialogBuilder()
            .setPositiveButton(R.string.ok) { _, _ ->
                callback(true)
            }
            .apply {
                // Passing false makes the dialog non-cancelable, so OK is the only way out and
                // callback only ever receives true; if the activity is finishing, nothing is shown
                // and callback never fires.
                activity.setupDialogStuff(binding.root, this, cancelOnTouchOutside = false) { dialog = it }
            }
    }
}
