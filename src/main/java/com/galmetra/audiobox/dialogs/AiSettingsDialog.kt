/*
 * Edits four AI service settings stored in activity.config: the fields are prefilled from config,
 * and only the positive button writes all four back, runs the optional callback and closes the
 * dialog. Cancel closes without saving.
 */
package com.galmetra.audiobox.dialogs

import androidx.appcompat.app.AlertDialog
import com.galmetra.audiobox.R
import com.galmetra.audiobox.activities.BaseActivity
import com.galmetra.audiobox.databinding.DialogAiSettingsBinding
import com.galmetra.audiobox.ext.getAlertDialogBuilder
import com.galmetra.audiobox.ext.setupDialogStuff
import com.galmetra.audiobox.ext.value
import com.galmetra.audiobox.extensions.config

class AiSettingsDialog(val activity: BaseActivity, val callback: (() -> Unit)? = null) {
    init {
        // The binding is local; the click listener below captures it to read the edited values.
        val binding = DialogAiSettingsBinding.inflate(activity.layoutInflater).apply {
            aiVolcAppId.setText(activity.config.volcAppId)
            aiVolcToken.setText(activity.config.volcToken)
            aiArkKey.setText(activity.config.arkApiKey)
            aiArkModel.setText(activity.config.arkModel)
        }

        activity.getAlertDialogBuilder()
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(R.string.cancel, null)
            .apply {
                activity.setupDialogStuff(binding.root, this, R.string.ai_settings) { alertDialog ->
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                        activity.config.apply {
                            volcAppId = binding.aiVolcAppId.value
                            volcToken = binding.aiVolcToken.value
                            arkApiKey = binding.aiArkKey.value
                            arkModel = binding.aiArkModel.value
                        }
                        // Runs after all four values are stored, so the callback sees the new
                        // settings.
                        callback?.invoke()
                        alertDialog.dismiss()
                    }
                }
            }
    }
}
