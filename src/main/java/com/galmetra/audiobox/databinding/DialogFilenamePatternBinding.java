/*
 * Binds the dialog_filename_pattern layout: the root LinearLayout, also exposed as dialogHolder,
 * plus a TextInputLayout and a TextInputEditText. inflate builds the views, and bind finds the two
 * inputs under the root. It returns them with the root, or throws a NullPointerException naming
 * the first one not found.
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

public final class DialogFilenamePatternBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same view as the root; bind casts the root and does not search for it.
   */
  public final LinearLayout dialogHolder;

  public final TextInputLayout filenamePatternHint;

  public final TextInputEditText filenamePatternValue;

  private DialogFilenamePatternBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogHolder, @NonNull TextInputLayout filenamePatternHint,
      @NonNull TextInputEditText filenamePatternValue) {
    this.rootView = rootView;
    this.dialogHolder = dialogHolder;
    this.filenamePatternHint = filenamePatternHint;
    this.filenamePatternValue = filenamePatternValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFilenamePatternBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFilenamePatternBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only borrows parent for layout params. The addView below does the attaching, so
    // a null parent with attachToParent true throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_filename_pattern, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFilenamePatternBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set.
    int id;
    missingId: {
      LinearLayout dialogHolder = (LinearLayout) rootView;

      // The TextInputLayout and the edit text are looked up independently by their own ids; bind
      // does not check that one sits inside the other.
      id = R.id.filename_pattern_hint;
      TextInputLayout filenamePatternHint = ViewBindings.findChildViewById(rootView, id);
      if (filenamePatternHint == null) {
        break missingId;
      }

      id = R.id.filename_pattern_value;
      TextInputEditText filenamePatternValue = ViewBindings.findChildViewById(rootView, id);
      if (filenamePatternValue == null) {
        break missingId;
      }

      // The root is cast twice, once for dialogHolder above and once here, both times to the same
      // LinearLayout.
      return new DialogFilenamePatternBinding((LinearLayout) rootView, dialogHolder,
          filenamePatternHint, filenamePatternValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
