/*
 * Binds the dialog_rename_recording layout, a LinearLayout root holding a TextInputLayout and a
 * TextInputEditText, to typed fields. The inflate overloads load the layout and hand the root to
 * bind. bind looks up the two inputs by id in order, throws on the first one absent, and reuses
 * the root as renameRecordingHolder.
 */
package com.galmetra.audiobox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galmetra.audiobox.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogRenameRecordingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout renameRecordingHint;

  /**
   * Same view as rootView.
   */
  @NonNull
  public final LinearLayout renameRecordingHolder;

  @NonNull
  public final TextInputEditText renameRecordingTitle;

  private DialogRenameRecordingBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout renameRecordingHint,
      @NonNull LinearLayout renameRecordingHolder,
      @NonNull TextInputEditText renameRecordingTitle) {
    this.rootView = rootView;
    this.renameRecordingHint = renameRecordingHint;
    this.renameRecordingHolder = renameRecordingHolder;
    this.renameRecordingTitle = renameRecordingTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRenameRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout params and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRenameRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only supplies layout params, and the root joins it only
    // through the addView below.
    View root = inflater.inflate(R.layout.dialog_rename_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRenameRecordingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The hint is checked first, so when both inputs are missing the exception names
      // rename_recording_hint and the title is never searched.
      id = R.id.rename_recording_hint;
      TextInputLayout renameRecordingHint = ViewBindings.findChildViewById(rootView, id);
      if (renameRecordingHint == null) {
        break missingId;
      }

      // The holder is the root itself, which findChildViewById would not return, so it is cast.
      // The cast sits between the two lookups, so a wrong root type that still has the hint fails
      // here before the title is searched.
      LinearLayout renameRecordingHolder = (LinearLayout) rootView;

      id = R.id.rename_recording_title;
      TextInputEditText renameRecordingTitle = ViewBindings.findChildViewById(rootView, id);
      if (renameRecordingTitle == null) {
        break missingId;
      }

      return new DialogRenameRecordingBinding((LinearLayout) rootView, renameRecordingHint,
          renameRecordingHolder, renameRecordingTitle);
    }
    // id holds whichever lookup failed, and getResourceName turns it into a readable name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
