package com.galmetra.audiobox.activities

import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.galmetra.audiobox.AppTest
import com.galmetra.audiobox.R
import com.galmetra.audiobox.app
import com.galmetra.audiobox.click
import com.galmetra.audiobox.extensions.config
import com.galmetra.audiobox.extensions.recycleBinPath
import com.galmetra.audiobox.helpers.VolcAuth
import com.galmetra.audiobox.latestDialog
import com.galmetra.audiobox.latestToast
import com.galmetra.audiobox.waitUntil
import com.google.android.material.materialswitch.MaterialSwitch
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SettingsActivityTest : AppTest() {
    private lateinit var activity: SettingsActivity

    private fun open() = launch(SettingsActivity::class.java).also { activity = it }
    private fun click(id: Int) = activity.findViewById<View>(id).performClick()
    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    private fun choose(index: Int) = latestDialog().findViewById<RadioGroup>(R.id.dialog_radio_group)!!.getChildAt(index).performClick()

    @Test
    fun accountSummaryFollowsTheSignInAndOpensTheAccount() {
        open()
        assertEquals(app.getString(R.string.backend_account_summary_guest), text(R.id.settings_account_summary))
        app.config.backendToken = "token"
        app.config.backendPhone = "13800000000"
        app.config.backendBalanceCents = 1234
        open()
        assertEquals(app.getString(R.string.backend_account_summary_user, "13800000000", "12.34"), text(R.id.settings_account_summary))
        click(R.id.settings_account_holder)
        assertNotNull(latestDialog().findViewById<View>(R.id.account_status))
    }

    @Test
    fun aiKeysAreSavedAsTypedAndDecideTheAsrAuth() {
        open()
        click(R.id.settings_ai_keys_holder)
        val dialog = latestDialog()
        dialog.findViewById<EditText>(R.id.ai_volc_app_id)!!.setText("")
        dialog.findViewById<EditText>(R.id.ai_volc_token)!!.setText(" token ")
        dialog.findViewById<EditText>(R.id.ai_ark_key)!!.setText("ark")
        dialog.findViewById<EditText>(R.id.ai_ark_model)!!.setText("  ")
        dialog.click()
        assertEquals("token", app.config.volcToken)
        assertEquals("ark", app.config.arkApiKey)
        assertEquals("glm-5-2-260617", app.config.arkModel)
        assertTrue(app.config.hasAsrKeys())
        assertEquals(VolcAuth.Mode.SingleKey("token"), VolcAuth.of(app.config.volcAppId, app.config.volcToken))
        assertEquals(VolcAuth.Mode.AppKeyPair("id", "token"), VolcAuth.of("id", "token"))
        assertEquals(VolcAuth.Mode.None, VolcAuth.of("id", " "))
    }

    @Test
    fun audioRowsAreChosenFromTheirListsAndTheMicrophoneWarningShowsOnce() {
        open()
        assertEquals("64 kbps", text(R.id.settings_bitrate))
        click(R.id.settings_bitrate_holder)
        choose(3)
        assertEquals(128000, app.config.getBitrate())
        assertEquals("128 kbps", text(R.id.settings_bitrate))

        click(R.id.settings_sampling_rate_holder)
        choose(1)
        assertEquals(16000, app.config.getSamplingRate())
        assertEquals("16000 Hz", text(R.id.settings_sampling_rate))

        click(R.id.settings_extension_holder)
        choose(2)
        assertEquals(2, app.config.getExtension())
        assertEquals(app.getString(R.string.ogg_opus), text(R.id.settings_extension))

        click(R.id.settings_microphone_mode_holder)
        assertEquals(app.getString(R.string.change_microphone_mode_confirmation), latestDialog().findViewById<TextView>(R.id.message)!!.text.toString())
        latestDialog().click()
        choose(2)
        assertEquals(android.media.MediaRecorder.AudioSource.VOICE_RECOGNITION, app.config.getMicrophoneMode())
        assertEquals(app.getString(R.string.microphone_mode_voice_recognition), text(R.id.settings_microphone_mode))
        click(R.id.settings_microphone_mode_holder)
        assertNotNull(latestDialog().findViewById<RadioGroup>(R.id.dialog_radio_group))
    }

    @Test
    fun filenamePatternRefusesEmptyAndSavesAValidOne() {
        open()
        click(R.id.settings_filename_pattern_holder)
        val dialog = latestDialog()
        val value = dialog.findViewById<EditText>(R.id.filename_pattern_value)!!
        assertEquals("%Y%M%D_%h%m%s", value.text.toString())
        value.setText(" ")
        dialog.click()
        assertEquals(app.getString(R.string.filename_cannot_be_empty), latestToast())
        value.setText("talk_%Y%M%D")
        dialog.click()
        assertEquals("talk_%Y%M%D", app.config.getFilenamePattern())
        assertEquals("talk_%Y%M%D", text(R.id.settings_filename_pattern))
    }

    @Test
    fun switchesChangeTheirValuesAndTheBackendStaysOn() {
        open()
        click(R.id.settings_keep_screen_on_holder)
        assertFalse(app.config.getKeepScreenOn())
        click(R.id.settings_record_after_launch_holder)
        assertTrue(app.config.getRecordAfterLaunch())
        click(R.id.settings_use_recycle_bin_holder)
        assertFalse(app.config.getUseRecycleBin())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.settings_empty_recycle_bin_holder).visibility)

        val backend = activity.findViewById<MaterialSwitch>(R.id.settings_use_backend)
        assertTrue(backend.isChecked)
        assertFalse(backend.isEnabled)
        click(R.id.settings_use_backend_holder)
        assertTrue(backend.isChecked)
        assertTrue(app.config.useBackend)
    }

    @Test
    fun emptiesTheRecycleBinAfterConfirmation() {
        File(app.recycleBinPath, "old.m4a").apply { parentFile!!.mkdirs(); writeText("0123456789") }
        open()
        assertEquals("10 B", text(R.id.settings_empty_recycle_bin_size))
        click(R.id.settings_empty_recycle_bin_holder)
        latestDialog().click()
        waitUntil { text(R.id.settings_empty_recycle_bin_size) == "0 B" }
        assertFalse(File(app.recycleBinPath, "old.m4a").exists())
        click(R.id.settings_empty_recycle_bin_holder)
        assertEquals(app.getString(R.string.recycle_bin_empty), latestToast())
    }

    @Test
    fun showsWhereRecordingsGoAndOpensTheLanguageScreen() {
        open()
        assertEquals(app.getString(R.string.internal_storage) + "/Audiobox", text(R.id.settings_save_recordings))
        click(R.id.settings_language_holder)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APP_LOCALE_SETTINGS, intent.action)
        assertEquals("package:com.galmetra.audiobox", intent.data.toString())
    }
}
