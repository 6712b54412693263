/*
 * Holds typed references to each view of the settings screen layout, so callers avoid repeated id
 * lookups. An instance comes only from bind. bind works on an already inflated view tree, and both
 * inflate methods inflate the settings layout and hand its root to bind. bind looks up each
 * required id under the root in a fixed order, stops at the first absent one and throws a
 * NullPointerException naming it, so a returned object has every field set. Five divider entries
 * are wrapped in their own DividerBinding objects, and the root serves both as getRoot's result
 * and as the coordinator field.
 */
package com.galmetra.audiobox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galmetra.audiobox.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.materialswitch.MaterialSwitch;

/**
 * Every field is final and set once in the private constructor, which only bind calls, so each
 * reference stays tied to the one view tree it was found in. Inflating the layout again produces
 * new views and needs a new object, while an old one keeps pointing at the previous tree.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to CoordinatorLayout, kept private and exposed through getRoot
   * to satisfy the ViewBinding interface.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Row containers, labels and value views are separate fields, each found by its own id from the
   * same root, so none is reached through its holder and each must exist on its own.
   */
  @NonNull
  public final RelativeLayout settingsAccountHolder;

  @NonNull
  public final TextView settingsAccountLabel;

  @NonNull
  public final TextView settingsAccountSummary;

  @NonNull
  public final RelativeLayout settingsAiKeysHolder;

  @NonNull
  public final TextView settingsAiKeysLabel;

  @NonNull
  public final AppBarLayout settingsAppbar;

  /**
   * Not a view but a nested binding that DividerBinding.bind builds from the view with the divider
   * id. The same holds for the other four DividerBinding fields.
   */
  @NonNull
  public final DividerBinding settingsAudioDivider;

  @NonNull
  public final TextView settingsAudioSectionLabel;

  @NonNull
  public final TextView settingsBitrate;

  @NonNull
  public final RelativeLayout settingsBitrateHolder;

  @NonNull
  public final TextView settingsBitrateLabel;

  @NonNull
  public final DividerBinding settingsColorCustomizationDivider;

  @NonNull
  public final TextView settingsColorCustomizationSectionLabel;

  /**
   * The same object as rootView, because bind takes it from the root by cast instead of searching
   * for it. This field and getRoot return one instance.
   */
  @NonNull
  public final CoordinatorLayout settingsCoordinator;

  @NonNull
  public final RelativeLayout settingsEmptyRecycleBinHolder;

  @NonNull
  public final TextView settingsEmptyRecycleBinLabel;

  @NonNull
  public final TextView settingsEmptyRecycleBinSize;

  @NonNull
  public final TextView settingsExtension;

  @NonNull
  public final RelativeLayout settingsExtensionHolder;

  @NonNull
  public final TextView settingsExtensionLabel;

  @NonNull
  public final TextView settingsFilenamePattern;

  @NonNull
  public final RelativeLayout settingsFilenamePatternHolder;

  @NonNull
  public final TextView settingsFilenamePatternLabel;

  @NonNull
  public final DividerBinding settingsGeneralSettingsDivider;

  @NonNull
  public final TextView settingsGeneralSettingsLabel;

  @NonNull
  public final RelativeLayout settingsGlossaryHolder;

  @NonNull
  public final TextView settingsGlossaryLabel;

  @NonNull
  public final TextView settingsGlossarySummary;

  @NonNull
  public final LinearLayout settingsHolder;

  /**
   * Switch fields are typed MaterialSwitch, and the lookup casts to that type. A view of another
   * switch class under this id therefore fails with ClassCastException in bind rather than with
   * the missing-id message.
   */
  @NonNull
  public final MaterialSwitch settingsKeepScreenOn;

  @NonNull
  public final RelativeLayout settingsKeepScreenOnHolder;

  @NonNull
  public final TextView settingsLanguage;

  @NonNull
  public final RelativeLayout settingsLanguageHolder;

  @NonNull
  public final TextView settingsLanguageLabel;

  @NonNull
  public final TextView settingsMicrophoneMode;

  @NonNull
  public final RelativeLayout settingsMicrophoneModeHolder;

  @NonNull
  public final TextView settingsMicrophoneModeLabel;

  @NonNull
  public final NestedScrollView settingsNestedScrollview;

  @NonNull
  public final MaterialSwitch settingsRecordAfterLaunch;

  @NonNull
  public final RelativeLayout settingsRecordAfterLaunchHolder;

  @NonNull
  public final DividerBinding settingsRecordingDivider;

  @NonNull
  public final TextView settingsRecordingSectionLabel;

  @NonNull
  public final TextView settingsRecycleBinLabel;

  @NonNull
  public final TextView settingsSamplingRate;

  @NonNull
  public final RelativeLayout settingsSamplingRateHolder;

  @NonNull
  public final TextView settingsSamplingRateLabel;

  @NonNull
  public final TextView settingsSaveRecordings;

  @NonNull
  public final RelativeLayout settingsSaveRecordingsHolder;

  @NonNull
  public final TextView settingsSaveRecordingsLabel;

  @NonNull
  public final MaterialToolbar settingsToolbar;

  @NonNull
  public final DividerBinding settingsTranscriptionDivider;

  @NonNull
  public final TextView settingsTranscriptionLabel;

  @NonNull
  public final MaterialSwitch settingsUseBackend;

  @NonNull
  public final RelativeLayout settingsUseBackendHolder;

  @NonNull
  public final MaterialSwitch settingsUseRecycleBin;

  @NonNull
  public final RelativeLayout settingsUseRecycleBinHolder;

  /**
   * The only ConstraintLayout field. Changing that row's layout class in the XML means changing
   * this declaration, the constructor parameter and the local in bind together, or the lookup cast
   * fails.
   */
  @NonNull
  public final ConstraintLayout settingsWidgetColorCustomizationHolder;

  @NonNull
  public final TextView settingsWidgetColorCustomizationLabel;

  /**
   * Parameters are positional and many share a type. Swapping two TextView or RelativeLayout
   * arguments still compiles but puts the wrong view in a field, so this order must match both the
   * assignments below and the argument list in bind.
   */
  private ActivitySettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout settingsAccountHolder, @NonNull TextView settingsAccountLabel,
      @NonNull TextView settingsAccountSummary, @NonNull RelativeLayout settingsAiKeysHolder,
      @NonNull TextView settingsAiKeysLabel, @NonNull AppBarLayout settingsAppbar,
      @NonNull DividerBinding settingsAudioDivider, @NonNull TextView settingsAudioSectionLabel,
      @NonNull TextView settingsBitrate, @NonNull RelativeLayout settingsBitrateHolder,
      @NonNull TextView settingsBitrateLabel,
      @NonNull DividerBinding settingsColorCustomizationDivider,
      @NonNull TextView settingsColorCustomizationSectionLabel,
      @NonNull CoordinatorLayout settingsCoordinator,
      @NonNull RelativeLayout settingsEmptyRecycleBinHolder,
      @NonNull TextView settingsEmptyRecycleBinLabel, @NonNull TextView settingsEmptyRecycleBinSize,
      @NonNull TextView settingsExtension, @NonNull RelativeLayout settingsExtensionHolder,
      @NonNull TextView settingsExtensionLabel, @NonNull TextView settingsFilenamePattern,
      @NonNull RelativeLayout settingsFilenamePatternHolder,
      @NonNull TextView settingsFilenamePatternLabel,
      @NonNull DividerBinding settingsGeneralSettingsDivider,
      @NonNull TextView settingsGeneralSettingsLabel,
      @NonNull RelativeLayout settingsGlossaryHolder, @NonNull TextView settingsGlossaryLabel,
      @NonNull TextView settingsGlossarySummary, @NonNull LinearLayout settingsHolder,
      @NonNull MaterialSwitch settingsKeepScreenOn,
      @NonNull RelativeLayout settingsKeepScreenOnHolder, @NonNull TextView settingsLanguage,
      @NonNull RelativeLayout settingsLanguageHolder, @NonNull TextView settingsLanguageLabel,
      @NonNull TextView settingsMicrophoneMode,
      @NonNull RelativeLayout settingsMicrophoneModeHolder,
      @NonNull TextView settingsMicrophoneModeLabel,
      @NonNull NestedScrollView settingsNestedScrollview,
      @NonNull MaterialSwitch settingsRecordAfterLaunch,
      @NonNull RelativeLayout settingsRecordAfterLaunchHolder,
      @NonNull DividerBinding settingsRecordingDivider,
      @NonNull TextView settingsRecordingSectionLabel, @NonNull TextView settingsRecycleBinLabel,
      @NonNull TextView settingsSamplingRate, @NonNull RelativeLayout settingsSamplingRateHolder,
      @NonNull TextView settingsSamplingRateLabel, @NonNull TextView settingsSaveRecordings,
      @NonNull RelativeLayout settingsSaveRecordingsHolder,
      @NonNull TextView settingsSaveRecordingsLabel, @NonNull MaterialToolbar settingsToolbar,
      @NonNull DividerBinding settingsTranscriptionDivider,
      @NonNull TextView settingsTranscriptionLabel, @NonNull MaterialSwitch settingsUseBackend,
      @NonNull RelativeLayout settingsUseBackendHolder,
      @NonNull MaterialSwitch settingsUseRecycleBin,
      @NonNull RelativeLayout settingsUseRecycleBinHolder,
      @NonNull ConstraintLayout settingsWidgetColorCustomizationHolder,
      @NonNull TextView settingsWidgetColorCustomizationLabel) {
    // There are no null checks here. The @NonNull contract holds because bind reaches this
    // constructor only after every lookup has returned a view.
    this.rootView = rootView;
    this.settingsAccountHolder = settingsAccountHolder;
    this.settingsAccountLabel = settingsAccountLabel;
    this.settingsAccountSummary = settingsAccountSummary;
    this.settingsAiKeysHolder = settingsAiKeysHolder;
    this.settingsAiKeysLabel = settingsAiKeysLabel;
    this.settingsAppbar = settingsAppbar;
    this.settingsAudioDivider = settingsAudioDivider;
    this.settingsAudioSectionLabel = settingsAudioSectionLabel;
    this.settingsBitrate = settingsBitrate;
    this.settingsBitrateHolder = settingsBitrateHolder;
    this.settingsBitrateLabel = settingsBitrateLabel;
    this.settingsColorCustomizationDivider = settingsColorCustomizationDivider;
    this.settingsColorCustomizationSectionLabel = settingsColorCustomizationSectionLabel;
    // Receives the same reference as rootView, because bind passes the cast root in both
    // positions.
    this.settingsCoordinator = settingsCoordinator;
    this.settingsEmptyRecycleBinHolder = settingsEmptyRecycleBinHolder;
    this.settingsEmptyRecycleBinLabel = settingsEmptyRecycleBinLabel;
    this.settingsEmptyRecycleBinSize = settingsEmptyRecycleBinSize;
    this.settingsExtension = settingsExtension;
    this.settingsExtensionHolder = settingsExtensionHolder;
    this.settingsExtensionLabel = settingsExtensionLabel;
    this.settingsFilenamePattern = settingsFilenamePattern;
    this.settingsFilenamePatternHolder = settingsFilenamePatternHolder;
    this.settingsFilenamePatternLabel = settingsFilenamePatternLabel;
    this.settingsGeneralSettingsDivider = settingsGeneralSettingsDivider;
    this.settingsGeneralSettingsLabel = settingsGeneralSettingsLabel;
    this.settingsGlossaryHolder = settingsGlossaryHolder;
    this.settingsGlossaryLabel = settingsGlossaryLabel;
    this.settingsGlossarySummary = settingsGlossarySummary;
    this.settingsHolder = settingsHolder;
    this.settingsKeepScreenOn = settingsKeepScreenOn;
    this.settingsKeepScreenOnHolder = settingsKeepScreenOnHolder;
    this.settingsLanguage = settingsLanguage;
    this.settingsLanguageHolder = settingsLanguageHolder;
    this.settingsLanguageLabel = settingsLanguageLabel;
    this.settingsMicrophoneMode = settingsMicrophoneMode;
    this.settingsMicrophoneModeHolder = settingsMicrophoneModeHolder;
    this.settingsMicrophoneModeLabel = settingsMicrophoneModeLabel;
    this.settingsNestedScrollview = settingsNestedScrollview;
    this.settingsRecordAfterLaunch = settingsRecordAfterLaunch;
    this.settingsRecordAfterLaunchHolder = settingsRecordAfterLaunchHolder;
    this.settingsRecordingDivider = settingsRecordingDivider;
    this.settingsRecordingSectionLabel = settingsRecordingSectionLabel;
    this.settingsRecycleBinLabel = settingsRecycleBinLabel;
    this.settingsSamplingRate = settingsSamplingRate;
    this.settingsSamplingRateHolder = settingsSamplingRateHolder;
    this.settingsSamplingRateLabel = settingsSamplingRateLabel;
    this.settingsSaveRecordings = settingsSaveRecordings;
    this.settingsSaveRecordingsHolder = settingsSaveRecordingsHolder;
    this.settingsSaveRecordingsLabel = settingsSaveRecordingsLabel;
    this.settingsToolbar = settingsToolbar;
    this.settingsTranscriptionDivider = settingsTranscriptionDivider;
    this.settingsTranscriptionLabel = settingsTranscriptionLabel;
    this.settingsUseBackend = settingsUseBackend;
    this.settingsUseBackendHolder = settingsUseBackendHolder;
    this.settingsUseRecycleBin = settingsUseRecycleBin;
    this.settingsUseRecycleBinHolder = settingsUseRecycleBinHolder;
    this.settingsWidgetColorCustomizationHolder = settingsWidgetColorCustomizationHolder;
    this.settingsWidgetColorCustomizationLabel = settingsWidgetColorCustomizationLabel;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the root given to bind. For an object built by inflate, that is the root of the
    // newly inflated settings layout, not the parent it may have been added to.
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must place getRoot into a
    // window or container itself. With a null parent, the layout_ attributes on the layout's root
    // element are not turned into layout parameters.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. When given, it is used for the root's
   * layout parameters even if the root is not attached.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attach even when attachToParent is true, so the call returns the layout's
    // own root rather than the parent. bind needs that root, because it casts it to
    // CoordinatorLayout and searches beneath it.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // Attaching happens here by hand instead. attachToParent true with a null parent fails at
    // addView with a NullPointerException, after inflation has already run.
    if (attachToParent) {
      parent.addView(root);
    }
    // Takes the same lookup path as calling bind directly, so a layout lacking any required id
    // fails here with the named NullPointerException and no object is returned.
    return bind(root);
  }

  /**
   * Works on any inflated tree whose root is a CoordinatorLayout and which contains every id
   * below. Ids are checked one at a time in field-name order, and the first absent one ends the
   * search, so later ids are never checked. For example, if settings_bitrate is absent but every
   * earlier id exists, the message names settings_bitrate even when settings_toolbar is also
   * absent.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // A labeled block, not a loop. break missingId jumps past the return to the throw at the end,
    // and the block cannot complete normally because its last statement returns.
    missingId: {
      // Assigning id as a separate statement before each lookup is what keeps the failing id
      // available after a break. Passing the constant inline would leave the previous lookup's id
      // in place and name the wrong view.
      id = R.id.settings_account_holder;
      // findChildViewById searches the views beneath rootView, and its generic result is cast to
      // the declared type on assignment. If the id belongs to a view of another class, this line
      // throws ClassCastException instead of taking the null path. When an id occurs more than
      // once beneath the root, only one of those views is bound.
      RelativeLayout settingsAccountHolder = ViewBindings.findChildViewById(rootView, id);
      if (settingsAccountHolder == null) {
        break missingId;
      }

      id = R.id.settings_account_label;
      TextView settingsAccountLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsAccountLabel == null) {
        break missingId;
      }

      id = R.id.settings_account_summary;
      TextView settingsAccountSummary = ViewBindings.findChildViewById(rootView, id);
      if (settingsAccountSummary == null) {
        break missingId;
      }

      id = R.id.settings_ai_keys_holder;
      RelativeLayout settingsAiKeysHolder = ViewBindings.findChildViewById(rootView, id);
      if (settingsAiKeysHolder == null) {
        break missingId;
      }

      id = R.id.settings_ai_keys_label;
      TextView settingsAiKeysLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsAiKeysLabel == null) {
        break missingId;
      }

      id = R.id.settings_appbar;
      AppBarLayout settingsAppbar = ViewBindings.findChildViewById(rootView, id);
      if (settingsAppbar == null) {
        break missingId;
      }

      id = R.id.settings_audio_divider;
      // Divider ids are fetched as plain View, because only DividerBinding.bind uses the concrete
      // view.
      View settingsAudioDivider = ViewBindings.findChildViewById(rootView, id);
      if (settingsAudioDivider == null) {
        break missingId;
      }
      // The view is wrapped right after its null check, before later lookups run. Any exception
      // thrown by DividerBinding.bind propagates unchanged and does not go through the missing-id
      // message below.
      DividerBinding binding_settingsAudioDivider = DividerBinding.bind(settingsAudioDivider);

      id = R.id.settings_audio_section_label;
      TextView settingsAudioSectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsAudioSectionLabel == null) {
        break missingId;
      }

      id = R.id.settings_bitrate;
      TextView settingsBitrate = ViewBindings.findChildViewById(rootView, id);
      if (settingsBitrate == null) {
        break missingId;
      }

      id = R.id.settings_bitrate_holder;
      RelativeLayout settingsBitrateHolder = ViewBindings.findChildViewById(rootView, id);
      if (settingsBitrateHolder == null) {
        break missingId;
      }

      id = R.id.settings_bitrate_label;
      TextView settingsBitrateLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsBitrateLabel == null) {
        break missingId;
      }

      id = R.id.settings_color_customization_divider;
      View settingsColorCustomizationDivider = ViewBindings.findChildViewById(rootView, id);
      if (settingsColorCustomizationDivider == null) {
        break missingId;
      }
      DividerBinding binding_settingsColorCustomizationDivider = DividerBinding.bind(settingsColorCustomizationDivider);

      id = R.id.settings_color_customization_section_label;
      TextView settingsColorCustomizationSectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsColorCustomizationSectionLabel == null) {
        break missingId;
      }

      // The root is cast, not searched for, because the coordinator is the root itself. A root of
      // another type throws ClassCastException here, but only after the thirteen earlier lookups
      // succeed. A wrong root that also lacks settings_account_holder fails first with the
      // missing-id NullPointerException instead.
      CoordinatorLayout settingsCoordinator = (CoordinatorLayout) rootView;

      id = R.id.settings_empty_recycle_bin_holder;
      RelativeLayout settingsEmptyRecycleBinHolder = ViewBindings.findChildViewById(rootView, id);
      if (settingsEmptyRecycleBinHolder == null) {
        break missingId;
      }

      id = R.id.settings_empty_recycle_bin_label;
      TextView settingsEmptyRecycleBinLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsEmptyRecycleBinLabel == null) {
        break missingId;
      }

      id = R.id.settings_empty_recycle_bin_size;
      TextView settingsEmptyRecycleBinSize = ViewBindings.findChildViewById(rootView, id);
      if (settingsEmptyRecycleBinSize == null) {
        break missingId;
      }

      id = R.id.settings_extension;
      TextView settingsExtension = ViewBindings.findChildViewById(rootView, id);
      if (settingsExtension == null) {
        break missingId;
      }

      id = R.id.settings_extension_holder;
      RelativeLayout settingsExtensionHolder = ViewBindings.findChildViewById(rootView, id);
      if (settingsExtensionHolder == null) {
        break missingId;
      }

      id = R.id.settings_extension_label;
      TextView settingsExtensionLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsExtensionLabel == null) {
        break missingId;
      }

      id = R.id.settings_filename_pattern;
      TextView settingsFilenamePattern = ViewBindings.findChildViewById(rootView, id);
      if (settingsFilenamePattern == null) {
        break missingId;
      }

      id = R.id.settings_filename_pattern_holder;
      RelativeLayout settingsFilenamePatternHolder = ViewBindings.findChildViewById(rootView, id);
      if (settingsFilenamePatternHolder == null) {
        break missingId;
      }

      id = R.id.settings_filename_pattern_label;
      TextView settingsFilenamePatternLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsFilenamePatternLabel == null) {
        break missingId;
      }

      id = R.id.settings_general_settings_divider;
      View settingsGeneralSettingsDivider = ViewBindings.findChildViewById(rootView, id);
      if (settingsGeneralSettingsDivider == null) {
        break missingId;
      }
      // Like the other dividers, this one is wrapped at once, so binding_ variables, not raw
      // views, reach the constructor.
      DividerBinding binding_settingsGeneralSettingsDivider = DividerBinding.bind(settingsGeneralSettingsDivider);

      id = R.id.settings_general_settings_label;
      TextView settingsGeneralSettingsLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsGeneralSettingsLabel == null) {
        break missingId;
      }

      id = R.id.settings_glossary_holder;
      RelativeLayout settingsGlossaryHolder = ViewBindings.findChildViewById(rootView, id);
      if (settingsGlossaryHolder == null) {
        break missingId;
      }

      id = R.id.settings_glossary_label;
      TextView settingsGlossaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsGlossaryLabel == null) {
        break missingId;
      }

      id = R.id.settings_glossary_summary;
      TextView settingsGlossarySummary = ViewBindings.findChildViewById(rootView, id);
      if (settingsGlossarySummary == null) {
        break missingId;
      }

      // Looked up like any other id. Being a container of other bound views changes neither its
      // place in the order nor the failure handling.
      id = R.id.settings_holder;
      LinearLayout settingsHolder = ViewBindings.findChildViewById(rootView, id);
      if (settingsHolder == null) {
        break missingId;
      }

      id = R.id.settings_keep_screen_on;
      MaterialSwitch settingsKeepScreenOn = ViewBindings.findChildViewById(rootView, id);
      if (settingsKeepScreenOn == null) {
        break missingId;
      }

      id = R.id.settings_keep_screen_on_holder;
      RelativeLayout settingsKeepScreenOnHolder = ViewBindings.findChildViewById(rootView, id);
      if (settingsKeepScreenOnHolder == null) {
        break missingId;
      }

      id = R.id.settings_language;
      TextView settingsLanguage = ViewBindings.findChildViewById(rootView, id);
      if (settingsLanguage == null) {
        break missingId;
      }

      id = R.id.settings_language_holder;
      RelativeLayout settingsLanguageHolder = ViewBindings.findChildViewById(rootView, id);
      if (settingsLanguageHolder == null) {
        break missingId;
      }

      id = R.id.settings_language_label;
      TextView settingsLanguageLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsLanguageLabel == null) {
        break missingId;
      }

      id = R.id.settings_microphone_mode;
      TextView settingsMicrophoneMode = ViewBindings.findChildViewById(rootView, id);
      if (settingsMicrophoneMode == null) {
        break missingId;
      }

      id = R.id.settings_microphone_mode_holder;
      RelativeLayout settingsMicrophoneModeHolder = ViewBindings.findChildViewById(rootView, id);
      if (settingsMicrophoneModeHolder == null) {
        break missingId;
      }

      id = R.id.settings_microphone_mode_label;
      TextView settingsMicrophoneModeLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsMicrophoneModeLabel == null) {
        break missingId;
      }

      id = R.id.settings_nested_scrollview;
      NestedScrollView settingsNestedScrollview = ViewBindings.findChildViewById(rootView, id);
      if (settingsNestedScrollview == null) {
        break missingId;
      }

      id = R.id.settings_record_after_launch;
      MaterialSwitch settingsRecordAfterLaunch = ViewBindings.findChildViewById(rootView, id);
      if (settingsRecordAfterLaunch == null) {
        break missingId;
      }

      id = R.id.settings_record_after_launch_holder;
      RelativeLayout settingsRecordAfterLaunchHolder = ViewBindings.findChildViewById(rootView, id);
      if (settingsRecordAfterLaunchHolder == null) {
        break missingId;
      }

      id = R.id.settings_recording_divider;
      View settingsRecordingDivider = ViewBindings.findChildViewById(rootView, id);
      if (settingsRecordingDivider == null) {
        break missingId;
      }
      // The fourth divider, wrapped before the lookups continue.
      DividerBinding binding_settingsRecordingDivider = DividerBinding.bind(settingsRecordingDivider);

      id = R.id.settings_recording_section_label;
      TextView settingsRecordingSectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsRecordingSectionLabel == null) {
        break missingId;
      }

      id = R.id.settings_recycle_bin_label;
      TextView settingsRecycleBinLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsRecycleBinLabel == null) {
        break missingId;
      }

      id = R.id.settings_sampling_rate;
      TextView settingsSamplingRate = ViewBindings.findChildViewById(rootView, id);
      if (settingsSamplingRate == null) {
        break missingId;
      }

      id = R.id.settings_sampling_rate_holder;
      RelativeLayout settingsSamplingRateHolder = ViewBindings.findChildViewById(rootView, id);
      if (settingsSamplingRateHolder == null) {
        break missingId;
      }

      id = R.id.settings_sampling_rate_label;
      TextView settingsSamplingRateLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsSamplingRateLabel == null) {
        break missingId;
      }

      id = R.id.settings_save_recordings;
      TextView settingsSaveRecordings = ViewBindings.findChildViewById(rootView, id);
      if (settingsSaveRecordings == null) {
        break missingId;
      }

      id = R.id.settings_save_recordings_holder;
      RelativeLayout settingsSaveRecordingsHolder = ViewBindings.findChildViewById(rootView, id);
      if (settingsSaveRecordingsHolder == null) {
        break missingId;
      }

      id = R.id.settings_save_recordings_label;
      TextView settingsSaveRecordingsLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsSaveRecordingsLabel == null) {
        break missingId;
      }

      // Found anywhere under the root, so where the toolbar sits in the hierarchy does not matter
      // to bind as long as the id is present.
      id = R.id.settings_toolbar;
      MaterialToolbar settingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (settingsToolbar == null) {
        break missingId;
      }

      id = R.id.settings_transcription_divider;
      View settingsTranscriptionDivider = ViewBindings.findChildViewById(rootView, id);
      if (settingsTranscriptionDivider == null) {
        break missingId;
      }
      // The last divider. After it, only text views, switches and holders remain.
      DividerBinding binding_settingsTranscriptionDivider = DividerBinding.bind(settingsTranscriptionDivider);

      id = R.id.settings_transcription_label;
      TextView settingsTranscriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsTranscriptionLabel == null) {
        break missingId;
      }

      id = R.id.settings_use_backend;
      MaterialSwitch settingsUseBackend = ViewBindings.findChildViewById(rootView, id);
      if (settingsUseBackend == null) {
        break missingId;
      }

      id = R.id.settings_use_backend_holder;
      RelativeLayout settingsUseBackendHolder = ViewBindings.findChildViewById(rootView, id);
      if (settingsUseBackendHolder == null) {
        break missingId;
      }

      id = R.id.settings_use_recycle_bin;
      MaterialSwitch settingsUseRecycleBin = ViewBindings.findChildViewById(rootView, id);
      if (settingsUseRecycleBin == null) {
        break missingId;
      }

      id = R.id.settings_use_recycle_bin_holder;
      RelativeLayout settingsUseRecycleBinHolder = ViewBindings.findChildViewById(rootView, id);
      if (settingsUseRecycleBinHolder == null) {
        break missingId;
      }

      id = R.id.settings_widget_color_customization_holder;
      // The declared ConstraintLayout type drives the cast inside the generic lookup. A different
      // class under this id throws ClassCastException here rather than breaking to the missing-id
      // path.
      ConstraintLayout settingsWidgetColorCustomizationHolder = ViewBindings.findChildViewById(rootView, id);
      if (settingsWidgetColorCustomizationHolder == null) {
        break missingId;
      }

      id = R.id.settings_widget_color_customization_label;
      TextView settingsWidgetColorCustomizationLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsWidgetColorCustomizationLabel == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView is cast again for the root parameter,
      // and settingsCoordinator holds the earlier cast of the same object, so both fields end up
      // referring to one view.
      return new ActivitySettingsBinding((CoordinatorLayout) rootView, settingsAccountHolder,
          settingsAccountLabel, settingsAccountSummary, settingsAiKeysHolder, settingsAiKeysLabel,
          settingsAppbar, binding_settingsAudioDivider, settingsAudioSectionLabel, settingsBitrate,
          settingsBitrateHolder, settingsBitrateLabel, binding_settingsColorCustomizationDivider,
          settingsColorCustomizationSectionLabel, settingsCoordinator,
          settingsEmptyRecycleBinHolder, settingsEmptyRecycleBinLabel, settingsEmptyRecycleBinSize,
          settingsExtension, settingsExtensionHolder, settingsExtensionLabel,
          settingsFilenamePattern, settingsFilenamePatternHolder, settingsFilenamePatternLabel,
          binding_settingsGeneralSettingsDivider, settingsGeneralSettingsLabel,
          settingsGlossaryHolder, settingsGlossaryLabel, settingsGlossarySummary, settingsHolder,
          settingsKeepScreenOn, settingsKeepScreenOnHolder, settingsLanguage, settingsLanguageHolder,
          settingsLanguageLabel, settingsMicrophoneMode, settingsMicrophoneModeHolder,
          settingsMicrophoneModeLabel, settingsNestedScrollview, settingsRecordAfterLaunch,
          settingsRecordAfterLaunchHolder, binding_settingsRecordingDivider,
          settingsRecordingSectionLabel, settingsRecycleBinLabel, settingsSamplingRate,
          settingsSamplingRateHolder, settingsSamplingRateLabel, settingsSaveRecordings,
          settingsSaveRecordingsHolder, settingsSaveRecordingsLabel, settingsToolbar,
          binding_settingsTranscriptionDivider, settingsTranscriptionLabel, settingsUseBackend,
          settingsUseBackendHolder, settingsUseRecycleBin, settingsUseRecycleBinHolder,
          settingsWidgetColorCustomizationHolder, settingsWidgetColorCustomizationLabel);
    }
    // Runs only after a break. getResourceName turns the numeric id into its full
    // package:type/entry resource name, so the message shows which layout id was absent rather
    // than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing here catches this exception, so it reaches whichever code called bind or one of the
    // inflate methods, and no partial object is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
