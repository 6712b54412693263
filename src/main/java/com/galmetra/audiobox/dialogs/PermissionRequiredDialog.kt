package com.galmetra.audiobox.dialogs

import android.app.Activity
import com.galmetra.audiobox.R
import com.galmetra.audiobox.databinding.DialogMessageBinding
import com.galmetra.audiobox.ext.getAlertDialogBuilder

/**
 * Says why a refused permission is needed and offers the settings screen that grants it.
 * [dismissCallback] runs when it closes, whichever way.
 */
class PermissionRequiredDialog(
    activity: Activity,
    textId: Int,
    private val positiveActionCallback: () -> Unit,
    private val dismissCallback: () -> Unit,
) {
    init {
        val binding = DialogMessageBinding.inflate(activity.layoutInflater, null, false).apply {
            message.setText(textId)
        }

        activity.getAlertDialogBuilder()
            .setView(binding.root)
            .setPositiveButton(R.string.go_to_settings) { _, _ -> positiveActionCallback() }
            .setNegativeButton(R.string.cancel, null)
            .setOnDismissListener { dismissCallback() }
            .show()
    }
}
