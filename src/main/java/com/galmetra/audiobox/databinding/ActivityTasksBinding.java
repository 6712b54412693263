/*
 * Gives typed access to the views of the activity_tasks layout: an app bar with toolbar, a list
 * container and a placeholder text view. inflate builds the layout and passes its root to bind,
 * which resolves each child by id. tasksHolder is the root itself rather than a searched child, so
 * it and getRoot refer to the same LinearLayout. Any missing child stops bind with a
 * NullPointerException naming that view.
 */
package com.galmetra.audiobox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galmetra.audiobox.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityTasksBinding implements ViewBinding {
  /**
   * Layout root; the same view is also exposed as tasksHolder.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout tasksAppbar;

  @NonNull
  public final LinearLayout tasksHolder;

  @NonNull
  public final LinearLayout tasksList;

  @NonNull
  public final TextView tasksPlaceholder;

  @NonNull
  public final MaterialToolbar tasksToolbar;

  private ActivityTasksBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout tasksAppbar,
      @NonNull LinearLayout tasksHolder, @NonNull LinearLayout tasksList,
      @NonNull TextView tasksPlaceholder, @NonNull MaterialToolbar tasksToolbar) {
    this.rootView = rootView;
    this.tasksAppbar = tasksAppbar;
    this.tasksHolder = tasksHolder;
    this.tasksList = tasksList;
    this.tasksPlaceholder = tasksPlaceholder;
    this.tasksToolbar = tasksToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTasksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is the layout root; when attachToParent is true the
    // caller must supply a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.activity_tasks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTasksBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tasks_appbar;
      AppBarLayout tasksAppbar = ViewBindings.findChildViewById(rootView, id);
      if (tasksAppbar == null) {
        break missingId;
      }

      // Assigned from the root rather than looked up, because the child search covers only
      // descendants of the root; a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout tasksHolder = (LinearLayout) rootView;

      id = R.id.tasks_list;
      LinearLayout tasksList = ViewBindings.findChildViewById(rootView, id);
      if (tasksList == null) {
        break missingId;
      }

      id = R.id.tasks_placeholder;
      TextView tasksPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tasksPlaceholder == null) {
        break missingId;
      }

      id = R.id.tasks_toolbar;
      MaterialToolbar tasksToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tasksToolbar == null) {
        break missingId;
      }

      return new ActivityTasksBinding((LinearLayout) rootView, tasksAppbar, tasksHolder, tasksList,
          tasksPlaceholder, tasksToolbar);
    }
    // id holds the id from the last lookup attempted, so for a missing tasks_placeholder the
    // message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
