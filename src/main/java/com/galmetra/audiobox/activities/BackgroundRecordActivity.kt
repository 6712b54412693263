package com.galmetra.audiobox.activities

import android.content.Intent
import com.galmetra.audiobox.R
import com.galmetra.audiobox.dialogs.PermissionRequiredDialog
import com.galmetra.audiobox.ext.openNotificationSettings
import com.galmetra.audiobox.services.RecorderService

class BackgroundRecordActivity : SimpleActivity() {

    companion object {
        const val RECORD_INTENT_ACTION = "RECORD_ACTION"
    }

    override fun onResume() {
        super.onResume()
        // Toggles the recorder service, then gets out of the way.
        if (intent.action == RECORD_INTENT_ACTION) {
            // When isTiramisuPlus() is false or the permission is already held, the callback runs
            // synchronously, before the finish below.
            handleNotificationPermission { granted ->
                if (granted) {
                    val recorderServiceIntent = Intent(this, RecorderService::class.java)
                    // A failed start or stop is swallowed, so the toggle simply has no effect.
                    try {
                        if (RecorderService.isRunning()) {
                            stopService(recorderServiceIntent)
                        } else {
                            startService(recorderServiceIntent)
                        }
                    } catch (_: Exception) {
                    }
                } else {
                    PermissionRequiredDialog(this, R.string.allow_notifications_voice_recorder, { openNotificationSettings() })
                }
            }
        }
        // Runs on every resume, whether or not the action matched, so this activity never stays on
        // screen.
        moveTaskToBack(true)
        finish()
    }
}
