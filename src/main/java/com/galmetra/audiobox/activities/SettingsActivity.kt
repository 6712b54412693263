/*
 * Settings screen that shows each stored option and lets the user change it. onResume calls every
 * setup method, so each row is rebuilt from Config whenever the screen returns to the front. Each
 * setup method fills its row's text and sets a click listener. That listener opens a dialog,
 * writes the choice to Config and calls the same setup method again, which updates the text and
 * rebinds the listener. Emptying the recycle bin runs in the background, then posts an EventBus
 * event and rebuilds its row on the UI thread.
 */
package com.galmetra.audiobox.activities

import android.content.Intent
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import com.galmetra.audiobox.BuildConfig
import com.galmetra.audiobox.R
import com.galmetra.audiobox.databinding.ActivitySettingsBinding
import com.galmetra.audiobox.dialogs.AccountDialog
import com.galmetra.audiobox.dialogs.AiSettingsDialog
import com.galmetra.audiobox.dialogs.ConfirmationDialog
import com.galmetra.audiobox.dialogs.FilenamePatternDialog
import com.galmetra.audiobox.dialogs.RadioGroupDialog
import com.galmetra.audiobox.ext.IS_CUSTOMIZING_COLORS
import com.galmetra.audiobox.ext.beVisibleIf
import com.galmetra.audiobox.ext.ensureBackgroundThread
import com.galmetra.audiobox.ext.formatSize
import com.galmetra.audiobox.ext.humanizePath
import com.galmetra.audiobox.ext.isTiramisuPlus
import com.galmetra.audiobox.ext.toast
import com.galmetra.audiobox.ext.updateTextColors
import com.galmetra.audiobox.ext.viewBinding
import com.galmetra.audiobox.extensions.config
import com.galmetra.audiobox.extensions.emptyRecycleBin
import com.galmetra.audiobox.extensions.recycleBinPath
import com.galmetra.audiobox.models.Events
import com.galmetra.audiobox.models.RadioItem
import java.io.File
import java.util.Locale
import org.greenrobot.eventbus.EventBus

/** Every row shows its Config value and changes it. */
class SettingsActivity : SimpleActivity() {
    /**
     * Inflated on first use; the content view is set from it in onCreate.
     */
    private val binding by viewBinding(ActivitySettingsBinding::inflate)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupEdgeToEdge(padBottomSystem = listOf(binding.settingsNestedScrollview))
        setupMaterialScrollListener(binding.settingsNestedScrollview, binding.settingsAppbar)
        // The extra tells the configure screen to stay open even though no widget id is passed.
        binding.settingsWidgetColorCustomizationHolder.setOnClickListener {
            startActivity(Intent(this, WidgetRecordDisplayConfigureActivity::class.java).putExtra(IS_CUSTOMIZING_COLORS, true))
        }
    }

    override fun onResume() {
        super.onResume()
        // Set on each resume, together with every other row.
        setupTopAppBar(binding.settingsToolbar, NavigationIcon.Arrow)
        setupAccount()
        binding.settingsAiKeysHolder.setOnClickListener { AiSettingsDialog(this) }
        binding.settingsGlossaryHolder.setOnClickListener { startActivity(Intent(this, GlossaryActivity::class.java)) }
        setupUseBackend()
        setupBitrate()
        setupSamplingRate()
        setupExtension()
        setupMicrophoneMode()
        setupFilenamePattern()
        setupSwitches()
        setupEmptyRecycleBin()
        // Display only: this row has no click listener here.
        binding.settingsSaveRecordings.text = humanizePath(config.saveRecordingsFolder)
        setupLanguage()
        // Runs after every row is filled, so the theme's text colour reaches all of them.
        updateTextColors(binding.settingsHolder)
    }

    private fun setupAccount() {
        updateAccountSummary()
        // The dialog's callback refreshes the summary, e.g. after signing in or out.
        binding.settingsAccountHolder.setOnClickListener { AccountDialog(this) { updateAccountSummary() } }
    }

    private fun updateAccountSummary() {
        // Reads the config once into a local for the three lookups below.
        val config = config
        binding.settingsAccountSummary.text = if (config.hasBackendAuth()) {
            val cents = config.backendBalanceCents
            // A negative balance shows as "--". Otherwise cents become units with two decimals in
            // the default locale, e.g. 1234 gives "12.34".
            getString(R.string.backend_account_summary_user, config.backendPhone, if (cents < 0) "--" else "%.2f".format(cents / 100.0))
        } else {
            getString(R.string.backend_account_summary_guest)
        }
    }

    // The cloud build always transcribes through the backend, so the switch stays on and fixed.
    private fun setupUseBackend() {
        // Forced builds show the switch on whatever Config holds.
        binding.settingsUseBackend.isChecked = config.useBackend || BuildConfig.FORCE_BACKEND
        binding.settingsUseBackend.isEnabled = !BuildConfig.FORCE_BACKEND
        binding.settingsUseBackendHolder.setOnClickListener {
            // When forced, taps change neither the switch nor Config.
            if (!BuildConfig.FORCE_BACKEND) {
                binding.settingsUseBackend.toggle()
                // Stores the state the switch has after the toggle.
                config.useBackend = binding.settingsUseBackend.isChecked
            }
        }
    }

    private fun setupBitrate() {
        // Bitrates are kept in bits per second and shown in thousands with integer division, e.g.
        // 128000 shows as 128.
        binding.settingsBitrate.text = getString(R.string.bitrate_value, config.getBitrate() / 1000)
        binding.settingsBitrateHolder.setOnClickListener {
            // Each item's id is the bitrate itself, so the stored value marks the checked button.
            // A stored rate that is not in the list checks none.
            val items = BITRATES.map { RadioItem(it, getString(R.string.bitrate_value, it / 1000)) }
            RadioGroupDialog(this, ArrayList(items), config.getBitrate(), R.string.bitrate) {
                // The dialog hands back the item's value, or its id if there is none; the id here
                // is the Int rate.
                config.setBitrate(it as Int)
                // Calling setup again refreshes the row text and rebinds this listener.
                setupBitrate()
            }
        }
    }

    private fun setupSamplingRate() {
        // Sample rates are stored and shown in Hz, unchanged.
        binding.settingsSamplingRate.text = getString(R.string.sampling_rate_value, config.getSamplingRate())
        binding.settingsSamplingRateHolder.setOnClickListener {
            val items = SAMPLING_RATES.map { RadioItem(it, getString(R.string.sampling_rate_value, it)) }
            RadioGroupDialog(this, ArrayList(items), config.getSamplingRate(), R.string.sample_rate) {
                config.setSamplingRate(it as Int)
                setupSamplingRate()
            }
        }
    }

    private fun setupExtension() {
        binding.settingsExtension.text = config.getExtensionText()
        binding.settingsExtensionHolder.setOnClickListener {
            // Ids 0, 1 and 2 are the numbers setExtension stores and getExtensionText turns back
            // into a name.
            val items = arrayListOf(
                RadioItem(0, getString(R.string.m4a)),
                RadioItem(1, getString(R.string.mp3_experimental)),
                RadioItem(2, getString(R.string.ogg_opus)),
            )
            RadioGroupDialog(this, items, config.getExtension(), R.string.extension) {
                config.setExtension(it as Int)
                setupExtension()
            }
        }
    }

    private fun setupMicrophoneMode() {
        binding.settingsMicrophoneMode.text = config.getMicrophoneModeText(config.getMicrophoneMode())
        binding.settingsMicrophoneModeHolder.setOnClickListener {
            // Other modes than the default can record badly on some devices: that is said once.
            if (config.getWasMicModeWarningShown()) {
                showMicrophoneModes()
            } else {
                // A negative of 0 leaves out the cancel button. The warning is marked as shown
                // only when OK is pressed, so dismissing it brings it back next time.
                ConfirmationDialog(this, messageId = R.string.change_microphone_mode_confirmation, positive = R.string.ok, negative = 0) {
                    config.setWasMicModeWarningShown(true)
                    showMicrophoneModes()
                }
            }
        }
    }

    private fun showMicrophoneModes() {
        // The MediaRecorder audio-source constants serve as ids and stored values.
        val items = MICROPHONE_MODES.map { RadioItem(it, config.getMicrophoneModeText(it)) }
        RadioGroupDialog(this, ArrayList(items), config.getMicrophoneMode(), R.string.microphone_mode) {
            config.setMicrophoneMode(it as Int)
            setupMicrophoneMode()
        }
    }

    private fun setupFilenamePattern() {
        binding.settingsFilenamePattern.text = config.getFilenamePattern()
        // The dialog stores the pattern itself; its callback only refreshes this row.
        binding.settingsFilenamePatternHolder.setOnClickListener { FilenamePatternDialog(this) { setupFilenamePattern() } }
    }

    private fun setupSwitches() {
        binding.settingsKeepScreenOn.isChecked = config.getKeepScreenOn()
        // Tapping the whole row toggles the switch, then the switch's new state is saved.
        binding.settingsKeepScreenOnHolder.setOnClickListener {
            binding.settingsKeepScreenOn.toggle()
            config.setKeepScreenOn(binding.settingsKeepScreenOn.isChecked)
        }
        binding.settingsRecordAfterLaunch.isChecked = config.getRecordAfterLaunch()
        binding.settingsRecordAfterLaunchHolder.setOnClickListener {
            binding.settingsRecordAfterLaunch.toggle()
            config.setRecordAfterLaunch(binding.settingsRecordAfterLaunch.isChecked)
        }
        binding.settingsUseRecycleBin.isChecked = config.getUseRecycleBin()
        binding.settingsUseRecycleBinHolder.setOnClickListener {
            binding.settingsUseRecycleBin.toggle()
            config.setUseRecycleBin(binding.settingsUseRecycleBin.isChecked)
            // The empty-bin row appears or hides at once to follow the new setting.
            binding.settingsEmptyRecycleBinHolder.beVisibleIf(binding.settingsUseRecycleBin.isChecked)
        }
    }

    private fun setupEmptyRecycleBin() {
        binding.settingsEmptyRecycleBinHolder.beVisibleIf(config.getUseRecycleBin())
        // Sums the sizes of the entries directly in the bin folder, on the UI thread. A missing
        // folder gives a null list and a size of 0.
        val size = File(recycleBinPath).listFiles()?.sumOf { it.length() } ?: 0L
        binding.settingsEmptyRecycleBinSize.text = size.formatSize()
        binding.settingsEmptyRecycleBinHolder.setOnClickListener {
            // Uses the size measured when the row was last set up, which is on resume or after
            // emptying.
            if (size == 0L) {
                toast(R.string.recycle_bin_empty)
            } else {
                ConfirmationDialog(this, messageId = R.string.empty_recycle_bin_confirmation) {
                    ensureBackgroundThread {
                        emptyRecycleBin()
                        // Tells other screens listening on the default bus that the trash changed.
                        EventBus.getDefault().post(Events.RecordingTrashUpdated())
                        // Measures the bin again on the UI thread, so the row shows the new size.
                        runOnUiThread { setupEmptyRecycleBin() }
                    }
                }
            }
        }
    }

    // Android 13 and later let each app have its own language, on a system screen.
    private fun setupLanguage() {
        // Below Android 13 the row is hidden, since the system screen it opens does not exist
        // there.
        binding.settingsLanguageHolder.beVisibleIf(isTiramisuPlus())
        // Shows the language currently in effect, not a stored setting.
        binding.settingsLanguage.text = Locale.getDefault().displayName
        binding.settingsLanguageHolder.setOnClickListener {
            try {
                startActivity(Intent(Settings.ACTION_APP_LOCALE_SETTINGS, Uri.fromParts("package", packageName, null)))
            } catch (e: Exception) {
                // Covers devices with no activity for the per-app language intent.
                toast(R.string.no_app_found)
            }
        }
    }

    private companion object {
        /**
         * Bits per second, offered in the bitrate dialog.
         */
        val BITRATES = listOf(32000, 64000, 96000, 128000, 160000, 192000, 256000, 320000)
        /**
         * Hertz, offered in the sample-rate dialog.
         */
        val SAMPLING_RATES = listOf(8000, 16000, 22050, 32000, 44100, 48000)
        val MICROPHONE_MODES = listOf(
            MediaRecorder.AudioSource.DEFAULT,
            MediaRecorder.AudioSource.CAMCORDER,
            MediaRecorder.AudioSource.VOICE_RECOGNITION,
            MediaRecorder.AudioSource.VOICE_COMMUNICATION,
            MediaRecorder.AudioSource.VOICE_PERFORMANCE,
            MediaRecorder.AudioSource.UNPROCESSED,
        )
    }
}
