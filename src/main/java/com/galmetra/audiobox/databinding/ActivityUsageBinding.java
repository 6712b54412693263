/*
 * Gives typed access to the views of the activity_usage layout: an app bar with a toolbar, a list
 * container, placeholder and summary texts, and a progress bar. The inflate overloads create the
 * layout and hand its root to bind. bind looks up each required child in a fixed order and returns
 * them together. The first view not found stops the search, and its id is named in the thrown
 * NullPointerException. The root LinearLayout doubles as usageHolder.
 */
package com.galmetra.audiobox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galmetra.audiobox.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityUsageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public final AppBarLayout usageAppbar;

  /**
   * Refers to the root view itself; no child lookup is made for it.
   */
  public final LinearLayout usageHolder;

  public final LinearLayout usageList;

  public final TextView usagePlaceholder;

  public final ProgressBar usageProgress;

  public final TextView usageSummary;

  public final MaterialToolbar usageToolbar;

  private ActivityUsageBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout usageAppbar,
      @NonNull LinearLayout usageHolder, @NonNull LinearLayout usageList,
      @NonNull TextView usagePlaceholder, @NonNull ProgressBar usageProgress,
      @NonNull TextView usageSummary, @NonNull MaterialToolbar usageToolbar) {
    this.rootView = rootView;
    this.usageAppbar = usageAppbar;
    this.usageHolder = usageHolder;
    this.usageList = usageList;
    this.usagePlaceholder = usagePlaceholder;
    this.usageProgress = usageProgress;
    this.usageSummary = usageSummary;
    this.usageToolbar = usageToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUsageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUsageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root for that parent
    // without adding it. The explicit addView below does the attaching, and it throws a
    // NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_usage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUsageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set.
    int id;
    missingId: {
      // Each id is stored before its lookup, so after a break id still names the missing view. If
      // both usage_appbar and usage_list are absent, only usage_appbar is reported.
      id = R.id.usage_appbar;
      AppBarLayout usageAppbar = ViewBindings.findChildViewById(rootView, id);
      if (usageAppbar == null) {
        break missingId;
      }

      // The holder cast comes after the app bar check. A root of the wrong type that also lacks
      // the app bar therefore reports the missing view, not a ClassCastException.
      LinearLayout usageHolder = (LinearLayout) rootView;

      id = R.id.usage_list;
      LinearLayout usageList = ViewBindings.findChildViewById(rootView, id);
      if (usageList == null) {
        break missingId;
      }

      id = R.id.usage_placeholder;
      TextView usagePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (usagePlaceholder == null) {
        break missingId;
      }

      id = R.id.usage_progress;
      ProgressBar usageProgress = ViewBindings.findChildViewById(rootView, id);
      if (usageProgress == null) {
        break missingId;
      }

      id = R.id.usage_summary;
      TextView usageSummary = ViewBindings.findChildViewById(rootView, id);
      if (usageSummary == null) {
        break missingId;
      }

      id = R.id.usage_toolbar;
      MaterialToolbar usageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (usageToolbar == null) {
        break missingId;
      }

      return new ActivityUsageBinding((LinearLayout) rootView, usageAppbar, usageHolder, usageList,
          usagePlaceholder, usageProgress, usageSummary, usageToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
