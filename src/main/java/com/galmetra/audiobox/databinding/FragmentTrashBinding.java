/*
 * Maps the fragment_trash layout to typed fields: a loading indicator, a RecyclerView with its
 * fast scroller, and a placeholder text. The inflate overloads load the layout and pass its root
 * to bind. bind searches the root's descendants for four ids in order and throws on the first one
 * absent, naming it. The root itself, of class TrashFragment, is returned by getRoot and also
 * stored as trashHolder.
 */
package com.galmetra.audiobox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galmetra.audiobox.R;
import com.galmetra.audiobox.fragments.TrashFragment;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller;

public final class FragmentTrashBinding implements ViewBinding {
  @NonNull
  private final TrashFragment rootView;

  @NonNull
  public final CircularProgressIndicator loadingIndicator;

  @NonNull
  public final RecyclerViewFastScroller trashFastscroller;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final TrashFragment trashHolder;

  @NonNull
  public final RecyclerView trashList;

  @NonNull
  public final TextView trashPlaceholder;

  /**
   * Only bind calls this, and it passes the root twice, as rootView and as trashHolder.
   */
  private FragmentTrashBinding(@NonNull TrashFragment rootView,
      @NonNull CircularProgressIndicator loadingIndicator,
      @NonNull RecyclerViewFastScroller trashFastscroller, @NonNull TrashFragment trashHolder,
      @NonNull RecyclerView trashList, @NonNull TextView trashPlaceholder) {
    this.rootView = rootView;
    this.loadingIndicator = loadingIndicator;
    this.trashFastscroller = trashFastscroller;
    this.trashHolder = trashHolder;
    this.trashList = trashList;
    this.trashPlaceholder = trashPlaceholder;
  }

  @Override
  @NonNull
  public TrashFragment getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrashBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only shapes layout params, and the root joins it only
    // through the conditional addView.
    View root = inflater.inflate(R.layout.fragment_trash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A root that is not a ViewGroup makes every lookup return null, so such a root fails on
      // this first id.
      id = R.id.loading_indicator;
      CircularProgressIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.trash_fastscroller;
      RecyclerViewFastScroller trashFastscroller = ViewBindings.findChildViewById(rootView, id);
      if (trashFastscroller == null) {
        break missingId;
      }

      // The root itself is never found by findChildViewById, so it is cast; a ViewGroup root of
      // another class throws ClassCastException here, after two lookups.
      TrashFragment trashHolder = (TrashFragment) rootView;

      // With loading_indicator and trash_fastscroller found but trash_list absent, id holds
      // trash_list at the break and the message names it; trash_placeholder is not searched.
      id = R.id.trash_list;
      RecyclerView trashList = ViewBindings.findChildViewById(rootView, id);
      if (trashList == null) {
        break missingId;
      }

      id = R.id.trash_placeholder;
      TextView trashPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (trashPlaceholder == null) {
        break missingId;
      }

      // All four lookups have succeeded, so each argument is non-null, as the field annotations
      // require.
      return new FragmentTrashBinding((TrashFragment) rootView, loadingIndicator,
          trashFastscroller, (TrashFragment) rootView, trashList, trashPlaceholder);
    }
    // Reached only through a break; getResourceName turns the id that failed into a readable name
    // for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
