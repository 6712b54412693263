/*
 * Binds the item_recording layout to typed fields. Its FrameLayout root holds a ConstraintLayout
 * and views for a recording's title, date, duration and size, a selected badge and a transcript
 * icon. inflate builds the view tree and passes its root to bind. bind fills each field by id
 * lookup in a fixed order and stops at the first child it cannot find. The root itself is exposed
 * twice, through getRoot and as recordingFrame.
 */
package com.galmetra.audiobox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galmetra.audiobox.R;

public final class ItemRecordingBinding implements ViewBinding {
  /**
   * This is the same object as recordingFrame, since both come from the one rootView cast in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout itemHolder;

  @NonNull
  public final TextView recordingDate;

  @NonNull
  public final TextView recordingDuration;

  @NonNull
  public final FrameLayout recordingFrame;

  @NonNull
  public final ImageView recordingSelectedBadge;

  @NonNull
  public final TextView recordingSize;

  @NonNull
  public final TextView recordingTitle;

  @NonNull
  public final ImageView recordingTranscriptIcon;

  private ItemRecordingBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout itemHolder, @NonNull TextView recordingDate,
      @NonNull TextView recordingDuration, @NonNull FrameLayout recordingFrame,
      @NonNull ImageView recordingSelectedBadge, @NonNull TextView recordingSize,
      @NonNull TextView recordingTitle, @NonNull ImageView recordingTranscriptIcon) {
    this.rootView = rootView;
    this.itemHolder = itemHolder;
    this.recordingDate = recordingDate;
    this.recordingDuration = recordingDuration;
    this.recordingFrame = recordingFrame;
    this.recordingSelectedBadge = recordingSelectedBadge;
    this.recordingSize = recordingSize;
    this.recordingTitle = recordingTitle;
    this.recordingTranscriptIcon = recordingTranscriptIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params for that
    // parent without adding the view to it. The later addView attaches it, so bind still receives
    // the layout root.
    View root = inflater.inflate(R.layout.item_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in the order item_holder, date, duration, selected badge, size, title,
   * transcript icon. The first null breaks out, so the error names only that view even when later
   * ones are also missing.
   */
  @NonNull
  public static ItemRecordingBinding bind(@NonNull View rootView) {
    // Each lookup records its id; a missing child breaks out to the error below.
    int id;
    missingId: {
      id = R.id.item_holder;
      ConstraintLayout itemHolder = ViewBindings.findChildViewById(rootView, id);
      if (itemHolder == null) {
        break missingId;
      }

      id = R.id.recording_date;
      TextView recordingDate = ViewBindings.findChildViewById(rootView, id);
      if (recordingDate == null) {
        break missingId;
      }

      id = R.id.recording_duration;
      TextView recordingDuration = ViewBindings.findChildViewById(rootView, id);
      if (recordingDuration == null) {
        break missingId;
      }

      // recordingFrame is the root view itself, so it needs no lookup and leaves id unchanged. A
      // root that is not a FrameLayout throws ClassCastException here, before the remaining
      // lookups run.
      FrameLayout recordingFrame = (FrameLayout) rootView;

      id = R.id.recording_selected_badge;
      ImageView recordingSelectedBadge = ViewBindings.findChildViewById(rootView, id);
      if (recordingSelectedBadge == null) {
        break missingId;
      }

      id = R.id.recording_size;
      TextView recordingSize = ViewBindings.findChildViewById(rootView, id);
      if (recordingSize == null) {
        break missingId;
      }

      id = R.id.recording_title;
      TextView recordingTitle = ViewBindings.findChildViewById(rootView, id);
      if (recordingTitle == null) {
        break missingId;
      }

      id = R.id.recording_transcript_icon;
      ImageView recordingTranscriptIcon = ViewBindings.findChildViewById(rootView, id);
      if (recordingTranscriptIcon == null) {
        break missingId;
      }

      // This line is reached only when all seven lookups returned views, so every @NonNull field
      // is set. Adding a view to the layout means adding both its lookup and its constructor
      // argument.
      return new ItemRecordingBinding((FrameLayout) rootView, itemHolder, recordingDate,
          recordingDuration, recordingFrame, recordingSelectedBadge, recordingSize, recordingTitle,
          recordingTranscriptIcon);
    }
    // For example, if item_holder is found but recording_date is absent, id still holds
    // R.id.recording_date. The message then ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
