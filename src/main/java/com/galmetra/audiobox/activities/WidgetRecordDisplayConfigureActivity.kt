/*
 * Lets the user pick the record widget's background colour and opacity, with a live preview, then
 * saves it and redraws every placed widget. The colour is kept as two parts: an opaque colour and
 * an alpha from 0 to 1. They are combined only for the preview and the saved value. A launch with
 * neither a widget id nor the customizing flag closes at once.
 */
package com.galmetra.audiobox.activities

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.SeekBar
import com.galmetra.audiobox.databinding.WidgetRecordDisplayConfigBinding
import com.galmetra.audiobox.dialogs.ColorPickerDialog
import com.galmetra.audiobox.ext.IS_CUSTOMIZING_COLORS
import com.galmetra.audiobox.ext.adjustAlpha
import com.galmetra.audiobox.ext.backgroundColor
import com.galmetra.audiobox.ext.setFillWithStroke
import com.galmetra.audiobox.ext.viewBinding
import com.galmetra.audiobox.extensions.config
import com.galmetra.audiobox.helpers.MyWidgetRecordDisplayProvider

/**
 * The widget's colour: opened by the launcher when a widget is placed, or from Settings with
 * IS_CUSTOMIZING_COLORS. The seek bar sets the colour's opacity in percent.
 */
class WidgetRecordDisplayConfigureActivity : SimpleActivity() {
    private val binding by viewBinding(WidgetRecordDisplayConfigBinding::inflate)
    /**
     * Stays invalid when opened from Settings; it is echoed back in the result either way.
     */
    private var widgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    /**
     * The colour is always held with full alpha; transparency lives in widgetAlpha.
     */
    private var widgetColorWithoutTransparency = 0
    private var widgetAlpha = 1f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Backing out of the screen leaves a newly placed widget unplaced.
        setResult(RESULT_CANCELED)
        setContentView(binding.root)
        widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID && !intent.getBooleanExtra(IS_CUSTOMIZING_COLORS, false)) {
            finish()
            return
        }

        val widgetColor = config.getWidgetBgColor()
        // The alpha byte is scaled to 0–1, e.g. 0x80 gives 128/255, about 0.50, which sets the bar
        // to 50.
        widgetAlpha = Color.alpha(widgetColor) / 255f
        // Forces the alpha byte to 0xFF, leaving the red, green and blue unchanged.
        widgetColorWithoutTransparency = widgetColor or 0xFF000000.toInt()
        binding.configWidgetSeekbar.progress = Math.round(widgetAlpha * 100)
        binding.configWidgetSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress is read as a percentage of full opacity.
                widgetAlpha = progress / 100f
                updateColors()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        binding.configWidgetColor.setOnClickListener {
            ColorPickerDialog(this) {
                widgetColorWithoutTransparency = it
                updateColors()
            }
        }
        binding.configSave.setOnClickListener { saveConfig() }
        updateColors()
    }

    /**
     * Applies the slider's alpha to the opaque colour.
     */
    private fun currentColor() = widgetColorWithoutTransparency.adjustAlpha(widgetAlpha)

    private fun updateColors() {
        // The swatch shows the colour without transparency; the preview image shows it as saved.
        binding.configWidgetColor.setFillWithStroke(widgetColorWithoutTransparency, backgroundColor())
        binding.configImage.setBackgroundColor(currentColor())
    }

    private fun saveConfig() {
        config.setWidgetBgColor(currentColor())
        val appWidgetManager = AppWidgetManager.getInstance(this)
        // Every placed widget of this provider is redrawn, not only widgetId, since they share one
        // stored colour.
        val widgetIds = appWidgetManager.getAppWidgetIds(ComponentName(this, MyWidgetRecordDisplayProvider::class.java))
        MyWidgetRecordDisplayProvider().onUpdate(this, appWidgetManager, widgetIds)
        // Confirms placement to the launcher for the id it passed.
        setResult(RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
        finish()
    }
}
