/*
 * Binds the dialog_color_picker layout, a LinearLayout holding a GridLayout, and exposes that grid
 * as colorPickerGrid. bind throws a NullPointerException naming color_picker_grid if the grid is
 * not found under the root.
 */
package com.galmetra.audiobox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galmetra.audiobox.R;

public final class DialogColorPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public final GridLayout colorPickerGrid;

  private DialogColorPickerBinding(@NonNull LinearLayout rootView,
      @NonNull GridLayout colorPickerGrid) {
    this.rootView = rootView;
    this.colorPickerGrid = colorPickerGrid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params here. Attaching goes through addView below, so
    // attachToParent set to true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogColorPickerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.color_picker_grid;
      // findChildViewById searches below rootView, so a root that itself carries this id does not
      // satisfy the lookup.
      GridLayout colorPickerGrid = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerGrid == null) {
        break missingId;
      }

      // With a single child, bind fails only when the grid is missing or the root is not a
      // LinearLayout.
      return new DialogColorPickerBinding((LinearLayout) rootView, colorPickerGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
