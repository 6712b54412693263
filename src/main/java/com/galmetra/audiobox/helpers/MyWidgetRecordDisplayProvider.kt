/*
 * The home-screen widget provider. On each update it builds one PendingIntent that opens
 * BackgroundRecordActivity with its record action. It applies that intent, with the configured
 * background colour, to every placed widget instance. The colour is read from Config at update
 * time, so a new colour shows only after the next widget update.
 */
package com.galmetra.audiobox.helpers

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.galmetra.audiobox.R
import com.galmetra.audiobox.activities.BackgroundRecordActivity
import com.galmetra.audiobox.extensions.config

/** The home-screen widget: one button, in the colour from Config, that starts or stops a recording. */
class MyWidgetRecordDisplayProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val intent = Intent(context, BackgroundRecordActivity::class.java).setAction(BackgroundRecordActivity.RECORD_INTENT_ACTION)
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later. Every instance
        // shares this one intent.
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        appWidgetIds.forEach {
            val views = RemoteViews(context.packageName, R.layout.widget_record_display)
            views.setInt(R.id.record_display_btn, "setBackgroundColor", context.config.getWidgetBgColor())
            views.setOnClickPendingIntent(R.id.record_display_btn, pendingIntent)
            appWidgetManager.updateAppWidget(it, views)
        }
    }
}
