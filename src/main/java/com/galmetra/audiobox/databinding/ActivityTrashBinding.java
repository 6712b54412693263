/*
 * Holds typed references to the views of the activity_trash layout. Either inflate overload builds
 * the layout and passes its root to bind. bind finds the app bar, the toolbar and the trash
 * fragment view, and wraps that fragment view with FragmentTrashBinding. It returns one object
 * holding all of them, or throws when a view is missing. The root LinearLayout is also exposed as
 * trashActivityHolder, so both fields refer to the same view.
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
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityTrashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root view: bind casts the root itself and does not search for a child.
   */
  public final LinearLayout trashActivityHolder;

  public final AppBarLayout trashAppbar;

  /**
   * A nested binding made by FragmentTrashBinding.bind from the view found under trash_fragment,
   * not a plain view.
   */
  public final FragmentTrashBinding trashFragment;

  public final MaterialToolbar trashToolbar;

  private ActivityTrashBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout trashActivityHolder, @NonNull AppBarLayout trashAppbar,
      @NonNull FragmentTrashBinding trashFragment, @NonNull MaterialToolbar trashToolbar) {
    this.rootView = rootView;
    this.trashActivityHolder = trashActivityHolder;
    this.trashAppbar = trashAppbar;
    this.trashFragment = trashFragment;
    this.trashToolbar = trashToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that fit it, and attaching
    // is left to the next step. If attachToParent is true while parent is null, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_trash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrashBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set.
    int id;
    missingId: {
      // The cast runs first, so a root that is not a LinearLayout throws ClassCastException before
      // any child is checked.
      LinearLayout trashActivityHolder = (LinearLayout) rootView;

      id = R.id.trash_appbar;
      AppBarLayout trashAppbar = ViewBindings.findChildViewById(rootView, id);
      if (trashAppbar == null) {
        break missingId;
      }

      id = R.id.trash_fragment;
      View trashFragment = ViewBindings.findChildViewById(rootView, id);
      if (trashFragment == null) {
        break missingId;
      }
      FragmentTrashBinding binding_trashFragment = FragmentTrashBinding.bind(trashFragment);

      id = R.id.trash_toolbar;
      MaterialToolbar trashToolbar = ViewBindings.findChildViewById(rootView, id);
      if (trashToolbar == null) {
        break missingId;
      }

      return new ActivityTrashBinding((LinearLayout) rootView, trashActivityHolder, trashAppbar,
          binding_trashFragment, trashToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
