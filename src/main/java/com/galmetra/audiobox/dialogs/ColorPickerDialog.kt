/*
 * Shows a grid of colour swatches; tapping one passes that colour to the callback and closes the
 * dialog.
 */
package com.galmetra.audiobox.dialogs

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.galmetra.audiobox.R
import com.galmetra.audiobox.databinding.DialogColorPickerBinding
import com.galmetra.audiobox.ext.backgroundColor
import com.galmetra.audiobox.ext.getAlertDialogBuilder
import com.galmetra.audiobox.ext.setFillWithStroke
import com.galmetra.audiobox.ext.setupDialogStuff

/** One swatch per colour of the app's palette; a tap gives [callback] that colour and closes. */
class ColorPickerDialog(activity: Activity, private val callback: (color: Int) -> Unit) {
    /**
     * These are resource ids; they are turned into colours when the swatches are built.
     */
    private val colors = intArrayOf(
        R.color.color_primary, R.color.color_primary_dark, R.color.color_accent, R.color.mint_ink,
        R.color.mint_pale, R.color.divider_grey, android.R.color.black,
    )
    /**
     * Set by setupDialogStuff's callback once the dialog exists, so swatch taps can close it.
     */
    private var dialog: AlertDialog? = null

    init {
        val binding = DialogColorPickerBinding.inflate(activity.layoutInflater, null, false)
        val size = activity.resources.getDimensionPixelSize(R.dimen.widget_colorpicker_size)
        colors.map { activity.getColor(it) }.forEach { color ->
            val swatch = ImageView(activity).apply {
                // Each swatch is filled with its colour and outlined with the screen's background
                // colour.
                setFillWithStroke(color, activity.backgroundColor(), true)
                setOnClickListener {
                    callback(color)
                    dialog?.dismiss()
                }
            }
            // Each swatch is a square of widget_colorpicker_size pixels.
            binding.colorPickerGrid.addView(swatch, ViewGroup.MarginLayoutParams(size, size))
        }

        activity.setupDialogStuff(binding.root, activity.getAlertDialogBuilder(), R.string.widget_color) { dialog = it }
    }
}
