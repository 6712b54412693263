/*
 * Builds one radio button per item, checks the one whose id matches, and reports the tapped item's
 * value before closing the dialog.
 */
package com.galmetra.audiobox.dialogs

import android.app.Activity
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import com.galmetra.audiobox.databinding.DialogRadioGroupBinding
import com.galmetra.audiobox.ext.getAlertDialogBuilder
import com.galmetra.audiobox.ext.setupDialogStuff
import com.galmetra.audiobox.models.RadioItem

/** One choice out of [items]; [callback] gets the chosen item's value, or its id when it has none. */
class RadioGroupDialog(
    activity: Activity,
    items: ArrayList<RadioItem>,
    checkedItemId: Int = -1,
    titleId: Int = 0,
    private val callback: (newValue: Any) -> Unit,
) {
    /**
     * Set by setupDialogStuff's callback, so a button tap can close the dialog.
     */
    private var dialog: AlertDialog? = null

    init {
        val binding = DialogRadioGroupBinding.inflate(activity.layoutInflater, null, false)
        items.forEach { item ->
            val button = RadioButton(activity).apply {
                text = item.title
                // With the default of -1, no button is checked unless an item has that id.
                isChecked = item.id == checkedItemId
                setOnClickListener {
                    // The value is passed when present; otherwise the id stands in as the result.
                    callback(item.value ?: item.id)
                    dialog?.dismiss()
                }
            }
            // Each button spans the full width of the group.
            binding.dialogRadioGroup.addView(button, RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        activity.setupDialogStuff(binding.root, activity.getAlertDialogBuilder(), titleId) { dialog = it }
    }
}
