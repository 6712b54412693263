/*
 * Shows a text field prefilled with the recording's title minus its extension, and on OK checks
 * the entered name before asking the activity to rename the file within its own folder. The new
 * name always keeps the old extension. Only a successful rename moves the transcript and marker
 * entries to the new name and runs the callback. The dialog is dismissed right after renameFile is
 * called, whatever the outcome.
 */
package com.galmetra.audiobox.dialogs

import androidx.appcompat.app.AlertDialog
import com.galmetra.audiobox.R
import com.galmetra.audiobox.activities.BaseActivity
import com.galmetra.audiobox.databinding.DialogRenameRecordingBinding
import com.galmetra.audiobox.ext.filenameExtension
import com.galmetra.audiobox.ext.getAlertDialogBuilder
import com.galmetra.audiobox.ext.isValidFilename
import com.galmetra.audiobox.ext.parentPath
import com.galmetra.audiobox.ext.renameFile
import com.galmetra.audiobox.ext.setupDialogStuff
import com.galmetra.audiobox.ext.showKeyboard
import com.galmetra.audiobox.ext.toast
import com.galmetra.audiobox.ext.value
import com.galmetra.audiobox.helpers.MarkersStore
import com.galmetra.audiobox.helpers.TranscriptStore
import com.galmetra.audiobox.models.Recording

/** Renames a recording, keeping its extension; its transcript, sidecars and markers follow the new name. */
class RenameRecordingDialog(val activity: BaseActivity, val recording: Recording, val callback: () -> Unit) {
    init {
        val binding = DialogRenameRecordingBinding.inflate(activity.layoutInflater).apply {
            // Only the part after the last dot is dropped, so "talk.m4a" shows as "talk". A title
            // with no dot is shown whole.
            renameRecordingTitle.setText(recording.title.substringBeforeLast('.'))
        }

        activity.getAlertDialogBuilder()
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(R.string.cancel, null)
            .apply {
                activity.setupDialogStuff(binding.root, this, R.string.rename) { alertDialog ->
                    alertDialog.showKeyboard(binding.renameRecordingTitle)
                    // Replacing the button's own click listener after the dialog is shown stops
                    // AlertDialog from closing on click. That way an empty or invalid name only
                    // shows a toast, and the user can correct it.
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                        val newTitle = binding.renameRecordingTitle.value
                        when {
                            newTitle.isEmpty() -> activity.toast(R.string.empty_name)
                            !newTitle.isValidFilename() -> activity.toast(R.string.invalid_name)
                            else -> {
                                // The extension comes from the old title, so entering "interview"
                                // for "talk.m4a" gives "interview.m4a".
                                val newName = "$newTitle.${recording.title.filenameExtension()}"
                                activity.renameFile(recording.path, "${recording.path.parentPath()}/$newName") { success, _ ->
                                    if (success) {
                                        // Both stores are keyed by the full file name, extension
                                        // included, so the old and new keys are passed as whole
                                        // names.
                                        TranscriptStore.rename(activity, recording.title, newName)
                                        MarkersStore.rename(activity, recording.title, newName)
                                        callback()
                                    } else {
                                        activity.toast(R.string.unknown_error_occurred)
                                    }
                                }
                                alertDialog.dismiss()
                            }
                        }
                    }
                }
            }
    }
}
