/*
 * Binds the item_bottom_tab layout, a LinearLayout root holding an icon and a label, to typed
 * fields. The layout can be inflated through inflate, which hands the new root to bind, or an
 * already inflated root can go straight to bind. bind looks up each child by id and fails with the
 * name of the first one it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galmetra.audiobox.R;

public final class ItemBottomTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView tabItemIcon;

  @NonNull
  public final TextView tabItemLabel;

  private ItemBottomTabBinding(@NonNull LinearLayout rootView, @NonNull ImageView tabItemIcon,
      @NonNull TextView tabItemLabel) {
    this.rootView = rootView;
    this.tabItemIcon = tabItemIcon;
    this.tabItemLabel = tabItemLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * inflate is called with attach set to false, so the view it returns is the layout root rather
   * than the parent. The parent only shapes the root's layout params. Attaching is left to
   * addView, which needs a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static ItemBottomTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bottom_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The icon is looked up before the label, so only the first missing one is named. rootView must
   * be a LinearLayout, or the cast at construction throws ClassCastException.
   */
  @NonNull
  public static ItemBottomTabBinding bind(@NonNull View rootView) {
    // Each lookup records its id; a missing child breaks out to the error below.
    int id;
    missingId: {
      id = R.id.tab_item_icon;
      ImageView tabItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabItemIcon == null) {
        break missingId;
      }

      id = R.id.tab_item_label;
      TextView tabItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (tabItemLabel == null) {
        break missingId;
      }

      return new ItemBottomTabBinding((LinearLayout) rootView, tabItemIcon, tabItemLabel);
    }
    // getResourceName turns the numeric id into its full name in package:type/entry form, so a
    // missing label yields a message ending in its id/tab_item_label entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
