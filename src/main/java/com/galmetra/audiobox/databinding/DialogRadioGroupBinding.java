/*
 * Exposes the RadioGroup of the dialog_radio_group layout and the layout's NestedScrollView root
 * as typed fields. Inflating passes the new root to bind, which searches the root's descendants
 * for the RadioGroup and throws if it is absent. bind then reuses the root as dialogRadioHolder,
 * so getRoot and that field return the same view.
 */
package com.galmetra.audiobox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galmetra.audiobox.R;

public final class DialogRadioGroupBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RadioGroup dialogRadioGroup;

  /**
   * Set to the root view itself, not to a child found by id.
   */
  @NonNull
  public final NestedScrollView dialogRadioHolder;

  private DialogRadioGroupBinding(@NonNull NestedScrollView rootView,
      @NonNull RadioGroup dialogRadioGroup, @NonNull NestedScrollView dialogRadioHolder) {
    this.rootView = rootView;
    this.dialogRadioGroup = dialogRadioGroup;
    this.dialogRadioHolder = dialogRadioHolder;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRadioGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is built without container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRadioGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params during inflation; attaching is done by the explicit
    // addView, and only when asked.
    View root = inflater.inflate(R.layout.dialog_radio_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRadioGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup runs before the root cast, so a root with no such descendant reports the
      // missing radio group id rather than a cast failure.
      id = R.id.dialog_radio_group;
      RadioGroup dialogRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (dialogRadioGroup == null) {
        break missingId;
      }

      // findChildViewById never matches the root view itself, which is why the holder comes from a
      // cast; a root of another class throws ClassCastException here.
      NestedScrollView dialogRadioHolder = (NestedScrollView) rootView;

      return new DialogRadioGroupBinding((NestedScrollView) rootView, dialogRadioGroup,
          dialogRadioHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
