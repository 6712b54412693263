/*
 * Wraps one private SharedPreferences file with typed getters and setters for recording settings,
 * widget and pager state, recycle-bin housekeeping, credentials, backend session data and stored
 * JSON text. Every setter writes through apply(), so later reads in the process see the new value
 * at once while the disk write runs in the background. Several string setters trim input or swap a
 * blank value for a default, so getters never return those raw forms. The format helpers all
 * derive from the one stored extension code, so changing that int switches the file extension,
 * label, container and encoder together.
 */
package com.galmetra.audiobox.helpers

import android.content.Context
import android.content.SharedPreferences
import android.media.MediaRecorder

import com.galmetra.audiobox.R
import com.galmetra.audiobox.extensions.getDefaultRecordingsFolder

class Config(val context: Context) {
    /**
     * Android keeps one SharedPreferences object per file name, so separate Config instances read
     * and write the same store.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE)

    fun getLastUsedViewPagerPage() = prefs.getInt("last_used_view_pager_page", 1)

    fun setLastUsedViewPagerPage(page: Int) {
        prefs.edit().putInt("last_used_view_pager_page", page).apply()
    }

    /**
     * While no colour is stored, the default is looked up in resources on every read; a null theme
     * returns the colour as defined.
     */
    fun getWidgetBgColor() = prefs.getInt("widget_bg_color", context.resources.getColor(R.color.default_widget_bg_color, null))

    fun setWidgetBgColor(color: Int) {
        prefs.edit().putInt("widget_bg_color", color).apply()
    }

    /**
     * Not persisted: it is recomputed on each access from the context extension rather than read
     * from prefs.
     */
    val saveRecordingsFolder: String
        get() = context.getDefaultRecordingsFolder()

    fun getExtension() = prefs.getInt("extension", 0)

    /**
     * Any int is accepted; codes other than 0 and 2 fall into the mp3 branch of the text helpers
     * and the MPEG_4/AAC branch of the format helpers below.
     */
    fun setExtension(ext: Int) = prefs.edit().putInt("extension", ext).apply()

    fun getMicrophoneMode() = prefs.getInt("microphone_mode", 0)

    /**
     * Maps an AudioSource constant to its label; any unlisted value, including the stored default
     * 0 (AudioSource.DEFAULT), shows the system-default label.
     */
    fun getMicrophoneModeText(mode: Int): String = context.getString(when (mode) {
        MediaRecorder.AudioSource.VOICE_RECOGNITION -> R.string.microphone_mode_voice_recognition
        MediaRecorder.AudioSource.VOICE_COMMUNICATION -> R.string.microphone_mode_voice_communication
        MediaRecorder.AudioSource.VOICE_PERFORMANCE -> R.string.microphone_mode_voice_performance
        MediaRecorder.AudioSource.CAMCORDER -> R.string.microphone_mode_camcorder
        MediaRecorder.AudioSource.UNPROCESSED -> R.string.microphone_mode_unprocessed
        else -> R.string.system_default
    })

    fun setMicrophoneMode(audioSource: Int) {
        prefs.edit().putInt("microphone_mode", audioSource).apply()
    }

    /**
     * Defaults are 64000 for bitrate and 48000 for sampling rate; neither setter checks the range
     * of the value.
     */
    fun getBitrate() = prefs.getInt("bitrate", 64000)

    fun setBitrate(value: Int) = prefs.edit().putInt("bitrate", value).apply()

    fun getSamplingRate() = prefs.getInt("sampling_rate", 48000)

    fun setSamplingRate(value: Int) = prefs.edit().putInt("sampling_rate", value).apply()

    fun getRecordAfterLaunch() = prefs.getBoolean("record_after_launch", false)

    fun setRecordAfterLaunch(record: Boolean) = prefs.edit().putBoolean("record_after_launch", record).apply()

    /**
     * Extension codes: 0 gives the m4a label, 2 the ogg/opus label, and any other value, such as
     * 1, the mp3 label; getFileExtension uses the same split.
     */
    fun getExtensionText(): String = context.getString(when (getExtension()) {
        0 -> R.string.m4a
        2 -> R.string.ogg_opus
        else -> R.string.mp3_experimental
    })

    fun getFileExtension(): String = context.getString(when (getExtension()) {
        0 -> R.string.m4a
        2 -> R.string.ogg
        else -> R.string.mp3
    })

    /**
     * Only code 2 selects the OGG container; 0 and every other code yield MPEG_4, and
     * getAudioEncoder pairs them with OPUS or AAC in the same way.
     */
    fun getOutputFormat() = when (getExtension()) {
        2 -> MediaRecorder.OutputFormat.OGG
        else -> MediaRecorder.OutputFormat.MPEG_4
    }

    fun getAudioEncoder() = when (getExtension()) {
        2 -> MediaRecorder.AudioEncoder.OPUS
        else -> MediaRecorder.AudioEncoder.AAC
    }

    /**
     * The recycle bin is on until the user turns it off.
     */
    fun getUseRecycleBin() = prefs.getBoolean("use_recycle_bin", true)

    fun setUseRecycleBin(useRecycleBin: Boolean) = prefs.edit().putBoolean("use_recycle_bin", useRecycleBin).apply()

    /**
     * Reads 0L until a timestamp has been stored.
     */
    fun getLastRecycleBinCheck() = prefs.getLong("last_recycle_bin_check", 0L)

    fun setLastRecycleBinCheck(timestamp: Long) = prefs.edit().putLong("last_recycle_bin_check", timestamp).apply()

    fun getKeepScreenOn() = prefs.getBoolean("keep_screen_on", true)

    fun setKeepScreenOn(keepScreenOn: Boolean) {
        prefs.edit().putBoolean("keep_screen_on", keepScreenOn).apply()
    }

    fun getWasMicModeWarningShown() = prefs.getBoolean("was_mic_mode_warning_shown", false)

    fun setWasMicModeWarningShown(wasShown: Boolean) {
        prefs.edit().putBoolean("was_mic_mode_warning_shown", wasShown).apply()
    }

    fun getFilenamePattern(): String {
        // The !! cannot fire for a missing key, because a non-null default is supplied.
        return prefs.getString("filename_pattern", "%Y%M%D_%h%m%s")!!
    }

    fun setFilenamePattern(filenamePattern: String) {
        prefs.edit().putString("filename_pattern", filenamePattern).apply()
    }

    // ── bring-your-own-key ─────────────────────────────────────────────────
    var volcAppId: String
        get() = prefs.getString("volc_app_id", "")!!
        set(value) = prefs.edit().putString("volc_app_id", value.trim()).apply()

    /**
     * Stored trimmed like the app id, so spaces or newlines around a pasted value are dropped
     * before saving.
     */
    var volcToken: String
        get() = prefs.getString("volc_token", "")!!
        set(value) = prefs.edit().putString("volc_token", value.trim()).apply()

    var arkApiKey: String
        get() = prefs.getString("ark_api_key", "")!!
        set(value) = prefs.edit().putString("ark_api_key", value.trim()).apply()

    /**
     * Getter and setter share the same default id, so a blank entry and a key that was never set
     * both read back as that id.
     */
    var arkModel: String
        get() = prefs.getString("ark_model", "glm-5-2-260617")!!
        set(value) = prefs.edit().putString("ark_model", value.trim().ifBlank { "glm-5-2-260617" }).apply()

    var transcriptsExportedToFiles: Boolean
        get() = prefs.getBoolean("transcripts_exported_to_files", false)
        set(value) = prefs.edit().putBoolean("transcripts_exported_to_files", value).apply()

    // ── local transcript / marker store ────────────────────────────────────
    var transcriptsJson: String
        get() = prefs.getString("transcripts", "{}")!!
        set(value) = prefs.edit().putString("transcripts", value).apply()

    /**
     * Raw JSON text with no validation here; when nothing is stored it reads as an empty JSON
     * object "{}".
     */
    var markersJson: String
        get() = prefs.getString("markers", "{}")!!
        set(value) = prefs.edit().putString("markers", value).apply()

    // ── backend ────────────────────────────────────────────────────────────
    // ON by default.
    var useBackend: Boolean
        get() = prefs.getBoolean("use_backend", true)
        set(value) = prefs.edit().putBoolean("use_backend", value).apply()

    // Stored trimmed and without trailing slashes; blank falls back to the default URL.
    var backendUrl: String
        get() = prefs.getString("backend_url", "https://api.recorder.example")!!
        set(value) = prefs.edit().putString("backend_url", value.trim().trimEnd('/').ifBlank { "https://api.recorder.example" }).apply()

    /**
     * Saved exactly as given, without trimming; hasBackendAuth treats an empty or whitespace-only
     * token as no auth.
     */
    var backendToken: String
        get() = prefs.getString("backend_token", "")!!
        set(value) = prefs.edit().putString("backend_token", value).apply()

    var backendPhone: String
        get() = prefs.getString("backend_phone", "")!!
        set(value) = prefs.edit().putString("backend_phone", value.trim()).apply()

    /**
     * Reads -1 when no balance has been stored, which keeps that case apart from a stored zero.
     */
    var backendBalanceCents: Long
        get() = prefs.getLong("backend_balance_cents", -1L)
        set(value) = prefs.edit().putLong("backend_balance_cents", value).apply()

    fun hasBackendAuth(): Boolean = backendToken.isNotBlank()

    // ── privacy / audio-to-cloud consent ───────────────────────────────────
    var privacyConsented: Boolean
        get() = prefs.getBoolean("privacy_consented", false)
        set(value) = prefs.edit().putBoolean("privacy_consented", value).apply()

    // ── key seeding ────────────────────────────────────────────────────────
    var keysSeeded: Boolean
        get() = prefs.getBoolean("keys_seeded", false)
        set(value) = prefs.edit().putBoolean("keys_seeded", value).apply()

    // ASR keys count as present when the stored app id and token resolve to an auth mode other than None.
    fun hasAsrKeys(): Boolean =
        VolcAuth.of(volcAppId, volcToken) !is VolcAuth.Mode.None

    /**
     * Checks only that the key is non-blank; the model id is not consulted, because its getter
     * always returns a value.
     */
    fun hasArkKey(): Boolean = arkApiKey.isNotBlank()

    companion object {
        // Each call builds a new wrapper over the same preference file.
        fun newInstance(context: Context) = Config(context)
    }
}
