/*
 * Gives typed access to the views of the activity_main layout: an app bar with toolbar and tab
 * strip, a holder layout and a ViewPager. inflate builds the layout and hands the root to bind;
 * bind can also be called on a tree inflated elsewhere. The coordinator field is not looked up but
 * is the root itself, so getRoot and mainCoordinator refer to the same view. Any absent required
 * child makes bind throw a NullPointerException naming it.
 */
package com.galmetra.audiobox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.galmetra.audiobox.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The layout root; bind also stores this same view in mainCoordinator.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout mainAppbar;

  @NonNull
  public final CoordinatorLayout mainCoordinator;

  @NonNull
  public final RelativeLayout mainHolder;

  @NonNull
  public final TabLayout mainTabsHolder;

  @NonNull
  public final MaterialToolbar mainToolbar;

  @NonNull
  public final ViewPager viewPager;

  private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout mainAppbar, @NonNull CoordinatorLayout mainCoordinator,
      @NonNull RelativeLayout mainHolder, @NonNull TabLayout mainTabsHolder,
      @NonNull MaterialToolbar mainToolbar, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.mainAppbar = mainAppbar;
    this.mainCoordinator = mainCoordinator;
    this.mainHolder = mainHolder;
    this.mainTabsHolder = mainTabsHolder;
    this.mainToolbar = mainToolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, giving an unattached root whose layout_* attributes are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the layout root itself rather than the parent; with
    // attachToParent true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.main_appbar;
      AppBarLayout mainAppbar = ViewBindings.findChildViewById(rootView, id);
      if (mainAppbar == null) {
        break missingId;
      }

      // Takes the root directly instead of searching: findChildViewById looks only through the
      // root's children and their subtrees, so it would not match the root view itself.
      CoordinatorLayout mainCoordinator = (CoordinatorLayout) rootView;

      id = R.id.main_holder;
      RelativeLayout mainHolder = ViewBindings.findChildViewById(rootView, id);
      if (mainHolder == null) {
        break missingId;
      }

      id = R.id.main_tabs_holder;
      TabLayout mainTabsHolder = ViewBindings.findChildViewById(rootView, id);
      if (mainTabsHolder == null) {
        break missingId;
      }

      id = R.id.main_toolbar;
      MaterialToolbar mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityMainBinding((CoordinatorLayout) rootView, mainAppbar, mainCoordinator,
          mainHolder, mainTabsHolder, mainToolbar, viewPager);
    }
    // Reached only by a break, with id left at the lookup that failed; for a missing view_pager
    // the exception message names view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
