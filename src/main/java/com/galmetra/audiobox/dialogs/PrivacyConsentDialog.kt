/*
 * Asks the user to accept the privacy policy and terms by showing a dialog whose text holds
 * tappable links, then reports the choice through one of two callbacks. All work happens in the
 * initializer, so constructing the object builds the dialog and passes it to setupDialogStuff.
 */
package com.galmetra.audiobox.dialogs

import android.text.method.LinkMovementMethod
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import com.galmetra.audiobox.R
import com.galmetra.audiobox.activities.BaseActivity
import com.galmetra.audiobox.databinding.DialogPrivacyConsentBinding
import com.galmetra.audiobox.ext.getAlertDialogBuilder
import com.galmetra.audiobox.ext.setupDialogStuff

class PrivacyConsentDialog(private val activity: BaseActivity, private val onAgree: () -> Unit, private val onDisagree: () -> Unit) {
    init {
        val binding = DialogPrivacyConsentBinding.inflate(activity.layoutInflater)

        val privacyUrl = "https://app.example/privacy.html"
        val termsUrl = "https://app.example/terms.html"
        
        // The two addresses fill the string resource's format arguments before the result is
        // parsed as HTML.
        val message = activity.getString(R.string.privacy_consent_message, privacyUrl, termsUrl)
        
        binding.privacyConsentText.apply {
            text = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)
            // Without LinkMovementMethod the anchors would render but not respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
        }

        // Null button listeners plus setCancelable(false) leave the two buttons, wired below, as
        // the only way to close the dialog.
        val builder = activity.getAlertDialogBuilder()
            .setPositiveButton(R.string.agree_and_continue, null)
            .setNegativeButton(R.string.disagree_and_exit, null)
            .setCancelable(false)

        activity.setupDialogStuff(binding.root, builder, R.string.privacy_consent_title) { alertDialog ->
            alertDialog.setCanceledOnTouchOutside(false)
            // Each handler dismisses before calling its callback, so the dialog is closed before
            // the callback runs.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                alertDialog.dismiss()
                onAgree()
            }
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener {
                alertDialog.dismiss()
                onDisagree()
            }
        }
    }
}
