/*
 * Binds the dialog_delete_confirmation layout, a RelativeLayout with a title text and a
 * MaterialCheckBox. The root itself is exposed as deleteRememberHolder. bind looks up the title
 * and then the checkbox, and throws a NullPointerException naming the first one missing.
 */
package com.galmetra.audiobox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galmetra.audiobox.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class DialogDeleteConfirmationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  public final RelativeLayout deleteRememberHolder;

  public final TextView deleteRememberTitle;

  /**
   * The binding holds this reference only; it neither reads nor sets the checkbox state.
   */
  public final MaterialCheckBox skipTheRecycleBinCheckbox;

  private DialogDeleteConfirmationBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout deleteRememberHolder, @NonNull TextView deleteRememberTitle,
      @NonNull MaterialCheckBox skipTheRecycleBinCheckbox) {
    this.rootView = rootView;
    this.deleteRememberHolder = deleteRememberHolder;
    this.deleteRememberTitle = deleteRememberTitle;
    this.skipTheRecycleBinCheckbox = skipTheRecycleBinCheckbox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the inflater layout params, but attaching is done separately by addView.
    // That call throws a NullPointerException if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.dialog_delete_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteConfirmationBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set.
    int id;
    missingId: {
      // The root is cast first, so a root that is not a RelativeLayout throws ClassCastException
      // before either child is checked.
      RelativeLayout deleteRememberHolder = (RelativeLayout) rootView;

      // The title is checked before the checkbox, so if both are absent the message names
      // delete_remember_title.
      id = R.id.delete_remember_title;
      TextView deleteRememberTitle = ViewBindings.findChildViewById(rootView, id);
      if (deleteRememberTitle == null) {
        break missingId;
      }

      id = R.id.skip_the_recycle_bin_checkbox;
      MaterialCheckBox skipTheRecycleBinCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (skipTheRecycleBinCheckbox == null) {
        break missingId;
      }

      return new DialogDeleteConfirmationBinding((RelativeLayout) rootView, deleteRememberHolder,
          deleteRememberTitle, skipTheRecycleBinCheckbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
