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

    /** True from a refusal until its dialog closes: the dialog needs this activity to stay. */
    private var showsRefusal = false

    override fun onResume() {
        super.onResume()
        // Toggles the recorder service, then gets out of the way. The action is used up here, so the
        // resume that follows the system's permission prompt doesn't toggle a second time.
        if (intent.action == RECORD_INTENT_ACTION) {
            intent.action = null
            // When isTiramisuPlus() is false or the permission is already held, the callback runs
            // synchronously, before the finish below. Otherwise it runs when the prompt's answer
            // comes back to this activity, which waits for it.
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
                    showsRefusal = true
                    // Settings open in this task, so only a dialog closed without them sends it back.
                    PermissionRequiredDialog(this, R.string.allow_notifications_voice_recorder, { openNotificationSettings(); finish() }) {
                        if (!isFinishing) {
                            moveTaskToBack(true)
                            finish()
                        }
                    }
                }
            }
        }
        // Runs on every resume, whether or not the action matched, so this activity never stays on
        // screen, save while the prompt or the refusal's dialog waits for the user.
        if (isAskingPermissions || showsRefusal) return
        moveTaskToBack(true)
        finish()
    }
}
