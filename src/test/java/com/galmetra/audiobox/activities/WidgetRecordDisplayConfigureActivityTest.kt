/*
 * Checks the widget colour screen from both ways in: from Settings, where the colour is stored and
 * every placed widget is redrawn, and from a newly placed widget, where the screen must return
 * that widget's id. Widgets are placed through Robolectric's AppWidgetManager shadow, which also
 * renders their views so the test can click them.
 */
package com.galmetra.audiobox.activities

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.GridLayout
import android.widget.SeekBar
import com.galmetra.audiobox.AppTest
import com.galmetra.audiobox.R
import com.galmetra.audiobox.app
import com.galmetra.audiobox.extensions.config
import com.galmetra.audiobox.helpers.MyWidgetRecordDisplayProvider
import com.galmetra.audiobox.latestDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class WidgetRecordDisplayConfigureActivityTest : AppTest() {
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))

    /**
     * Places one record-display widget and returns its id.
     */
    private fun placeWidget() = widgets.createWidget(MyWidgetRecordDisplayProvider::class.java, R.layout.widget_record_display)

    @Test
    fun colourSetFromSettingsRedrawsThePlacedWidgetWhoseButtonRecords() {
        val widgetId = placeWidget()
        launch(SettingsActivity::class.java).findViewById<View>(R.id.settings_widget_color_customization_holder).performClick()
        // The Settings row starts the configure screen, and that same intent is used to launch it.
        val activity = launch(WidgetRecordDisplayConfigureActivity::class.java, shadowOf(app).nextStartedActivity)
        activity.findViewById<View>(R.id.config_widget_color).performClick()
        // The third swatch is color_accent, #E0584C; half the opacity makes its alpha 0x80.
        latestDialog().findViewById<GridLayout>(R.id.color_picker_grid)!!.getChildAt(2).performClick()
        // The seek bar sets opacity, and it is applied to the preview at once, before saving.
        activity.findViewById<SeekBar>(R.id.config_widget_seekbar).progress = 50
        assertEquals(0x80E0584C.toInt(), (activity.findViewById<View>(R.id.config_image).background as ColorDrawable).color)
        activity.findViewById<View>(R.id.config_save).performClick()

        assertEquals(0x80E0584C.toInt(), app.config.getWidgetBgColor())
        assertTrue(activity.isFinishing)
        // The shadow renders the placed widget again, so the saved colour is seen on it.
        val button = widgets.getViewFor(widgetId)
        assertEquals(0x80E0584C.toInt(), (button.background as ColorDrawable).color)
        // The widget's click intent opens BackgroundRecordActivity with its record action.
        button.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(BackgroundRecordActivity::class.java.name, started.component?.className)
        assertEquals(BackgroundRecordActivity.RECORD_INTENT_ACTION, started.action)
    }

    @Test
    fun placingAWidgetAnswersWithItsIdOnlyOnSave() {
        val widgetId = placeWidget()
        val intent = Intent(app, WidgetRecordDisplayConfigureActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        val activity = launch(WidgetRecordDisplayConfigureActivity::class.java, intent)
        // The result stays canceled until Save, so backing out of the screen leaves no widget
        // added.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        activity.findViewById<View>(R.id.config_save).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(widgetId, shadowOf(activity).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
        // Opened with neither a widget nor from Settings, it closes at once.
        assertTrue(launch(WidgetRecordDisplayConfigureActivity::class.java).isFinishing)
    }
}
