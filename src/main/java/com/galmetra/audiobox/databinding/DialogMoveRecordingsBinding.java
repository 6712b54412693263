/*
 * Binds the views of the dialog_move_recordings layout to typed fields, so callers reach them
 * without their own lookups. Either inflate overload loads the layout and passes its root to bind.
 * bind looks up each required child by id and builds the holder. The root ScrollView itself fills
 * both getRoot and moveRecordingsHolder, and a missing child stops binding with an exception that
 * names the absent id.
 */
package com.galmetra.audiobox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galmetra.audiobox.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class DialogMoveRecordingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearLayout moveRecordings;

  /**
   * Same object as rootView, because bind casts the root instead of searching for it.
   */
  @NonNull
  public final ScrollView moveRecordingsHolder;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  private DialogMoveRecordingsBinding(@NonNull ScrollView rootView, @NonNull TextView message,
      @NonNull LinearLayout moveRecordings, @NonNull ScrollView moveRecordingsHolder,
      @NonNull LinearProgressIndicator progressIndicator) {
    this.rootView = rootView;
    this.message = message;
    this.moveRecordings = moveRecordings;
    this.moveRecordingsHolder = moveRecordingsHolder;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMoveRecordingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout params from any container and
    // stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMoveRecordingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params; attaching is left to the
    // addView below, which runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_move_recordings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMoveRecordingsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, so a break leaves id holding the missing child's id;
    // for example, with message found but move_recordings absent, the exception names
    // move_recordings and progress_indicator is never searched.
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.move_recordings;
      LinearLayout moveRecordings = ViewBindings.findChildViewById(rootView, id);
      if (moveRecordings == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, never the root itself, so the holder,
      // which is the root, is taken by cast.
      ScrollView moveRecordingsHolder = (ScrollView) rootView;

      id = R.id.progress_indicator;
      LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      return new DialogMoveRecordingsBinding((ScrollView) rootView, message, moveRecordings,
          moveRecordingsHolder, progressIndicator);
    }
    // getResourceName turns the int id into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
