package com.galmetra.audiobox.dialogs

import android.app.Activity
import com.galmetra.audiobox.R
import com.galmetra.audiobox.databinding.DialogMessageBinding
import com.galmetra.audiobox.ext.getAlertDialogBuilder

/**
 * Says why a refused permission is needed and offers the settings screen that grants it. Shown
 * without setupDialogStuff's finishing check, because its caller may already be finishing when the
 * refusal arrives.
 */
class PermissionRequiredDialog(
    activity: Activity,
    textId: Int,
    private val positiveActionCallback: () -> Unit,
) {
    init {
        val binding = DialogMessageBinding.inflate(activity.layoutInflater, null, false).apply {
            message.setText(textId)
        }

        activity.getAlertDialogBuilder()
            .setView(binding.root)
            .setPositiveButton(R.string.go_to_settings) { _, _ -> positiveActionCallback() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
