/*
 * Holds typed references to the recorder screen layout: a brand header with logo and tagline,
 * three AppCompatImageView controls, a MaterialButton, a duration text and an AudioRecordView.
 * Inflating fragment_recorder hands the root to bind, which finds nine children by id in a fixed
 * order. bind throws on the first child missing and names its id. The root view, of class
 * RecorderFragment, serves as both getRoot and recorderHolder.
 */
package com.galmetra.audiobox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galmetra.audiobox.R;
import com.galmetra.audiobox.fragments.RecorderFragment;
import com.google.android.material.button.MaterialButton;
import com.visualizer.amplitude.AudioRecordView;

public final class FragmentRecorderBinding implements ViewBinding {
  /**
   * Typed as RecorderFragment, so getRoot returns that type with no cast at the call site.
   */
  @NonNull
  private final RecorderFragment rootView;

  @NonNull
  public final LinearLayout brandHeader;

  @NonNull
  public final ImageView brandLogo;

  @NonNull
  public final TextView brandTagline;

  @NonNull
  public final AppCompatImageView cancelRecordingButton;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final RecorderFragment recorderHolder;

  @NonNull
  public final AudioRecordView recorderVisualizer;

  @NonNull
  public final TextView recordingDuration;

  @NonNull
  public final AppCompatImageView saveRecordingButton;

  @NonNull
  public final MaterialButton tagButton;

  @NonNull
  public final AppCompatImageView toggleRecordingButton;

  /**
   * Only bind calls this, and it passes the root twice, as rootView and as recorderHolder.
   */
  private FragmentRecorderBinding(@NonNull RecorderFragment rootView,
      @NonNull LinearLayout brandHeader, @NonNull ImageView brandLogo,
      @NonNull TextView brandTagline, @NonNull AppCompatImageView cancelRecordingButton,
      @NonNull RecorderFragment recorderHolder, @NonNull AudioRecordView recorderVisualizer,
      @NonNull TextView recordingDuration, @NonNull AppCompatImageView saveRecordingButton,
      @NonNull MaterialButton tagButton, @NonNull AppCompatImageView toggleRecordingButton) {
    this.rootView = rootView;
    this.brandHeader = brandHeader;
    this.brandLogo = brandLogo;
    this.brandTagline = brandTagline;
    this.cancelRecordingButton = cancelRecordingButton;
    this.recorderHolder = recorderHolder;
    this.recorderVisualizer = recorderVisualizer;
    this.recordingDuration = recordingDuration;
    this.saveRecordingButton = saveRecordingButton;
    this.tagButton = tagButton;
    this.toggleRecordingButton = toggleRecordingButton;
  }

  @Override
  @NonNull
  public RecorderFragment getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecorderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout params and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; joining it happens through the addView below,
    // and only if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_recorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecorderBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. For example, with brand_header, brand_logo and
    // brand_tagline found but cancel_recording_button absent, the break leaves id at
    // cancel_recording_button, and the root cast and the later lookups never run.
    missingId: {
      id = R.id.brand_header;
      LinearLayout brandHeader = ViewBindings.findChildViewById(rootView, id);
      if (brandHeader == null) {
        break missingId;
      }

      id = R.id.brand_logo;
      ImageView brandLogo = ViewBindings.findChildViewById(rootView, id);
      if (brandLogo == null) {
        break missingId;
      }

      id = R.id.brand_tagline;
      TextView brandTagline = ViewBindings.findChildViewById(rootView, id);
      if (brandTagline == null) {
        break missingId;
      }

      id = R.id.cancel_recording_button;
      // The generic result is cast to AppCompatImageView on assignment, so a view of another class
      // under this id throws ClassCastException rather than reaching the break.
      AppCompatImageView cancelRecordingButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelRecordingButton == null) {
        break missingId;
      }

      // findChildViewById only searches below the root, so the holder comes from casting the root;
      // a root of another class throws ClassCastException here, after four children were found.
      RecorderFragment recorderHolder = (RecorderFragment) rootView;

      id = R.id.recorder_visualizer;
      AudioRecordView recorderVisualizer = ViewBindings.findChildViewById(rootView, id);
      if (recorderVisualizer == null) {
        break missingId;
      }

      id = R.id.recording_duration;
      TextView recordingDuration = ViewBindings.findChildViewById(rootView, id);
      if (recordingDuration == null) {
        break missingId;
      }

      id = R.id.save_recording_button;
      AppCompatImageView saveRecordingButton = ViewBindings.findChildViewById(rootView, id);
      if (saveRecordingButton == null) {
        break missingId;
      }

      id = R.id.tag_button;
      MaterialButton tagButton = ViewBindings.findChildViewById(rootView, id);
      if (tagButton == null) {
        break missingId;
      }

      id = R.id.toggle_recording_button;
      AppCompatImageView toggleRecordingButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleRecordingButton == null) {
        break missingId;
      }

      // All nine lookups have passed, so every argument is non-null, matching the field
      // annotations.
      return new FragmentRecorderBinding((RecorderFragment) rootView, brandHeader, brandLogo,
          brandTagline, cancelRecordingButton, (RecorderFragment) rootView, recorderVisualizer,
          recordingDuration, saveRecordingButton, tagButton, toggleRecordingButton);
    }
    // Reached only by a break; getResourceName converts the failing id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
