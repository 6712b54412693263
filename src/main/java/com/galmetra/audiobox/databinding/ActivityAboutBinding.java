/*
 * Gives typed access to the views of the activity_about layout, so calling code needs no id
 * lookups or casts. An instance comes either from inflate, which inflates the layout and passes
 * its root to bind, or from bind called on a view tree inflated elsewhere. bind finds each
 * required child by id and throws a NullPointerException naming the first one it cannot find, so
 * every public field is non-null once an instance exists.
 */
package com.galmetra.audiobox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galmetra.audiobox.R;

public final class ActivityAboutBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot; bind casts the view it is given to CoordinatorLayout, so
   * any other root type throws ClassCastException there.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final NestedScrollView aboutNestedScrollview;

  @NonNull
  public final TextView aboutPrivacyHolder;

  @NonNull
  public final TextView aboutTermsHolder;

  @NonNull
  public final Toolbar aboutToolbar;

  @NonNull
  public final TextView aboutVersion;

  private ActivityAboutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NestedScrollView aboutNestedScrollview, @NonNull TextView aboutPrivacyHolder,
      @NonNull TextView aboutTermsHolder, @NonNull Toolbar aboutToolbar,
      @NonNull TextView aboutVersion) {
    this.rootView = rootView;
    this.aboutNestedScrollview = aboutNestedScrollview;
    this.aboutPrivacyHolder = aboutPrivacyHolder;
    this.aboutTermsHolder = aboutTermsHolder;
    this.aboutToolbar = aboutToolbar;
    this.aboutVersion = aboutVersion;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes get no container to apply to and
    // the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the call returns the layout root rather than the
    // parent, then attaches by hand if asked; passing true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that after a break it still holds the id that failed; if
    // about_terms_holder is absent, id equals R.id.about_terms_holder and the message names that
    // view.
    missingId: {
      id = R.id.about_nested_scrollview;
      NestedScrollView aboutNestedScrollview = ViewBindings.findChildViewById(rootView, id);
      if (aboutNestedScrollview == null) {
        break missingId;
      }

      id = R.id.about_privacy_holder;
      TextView aboutPrivacyHolder = ViewBindings.findChildViewById(rootView, id);
      if (aboutPrivacyHolder == null) {
        break missingId;
      }

      id = R.id.about_terms_holder;
      TextView aboutTermsHolder = ViewBindings.findChildViewById(rootView, id);
      if (aboutTermsHolder == null) {
        break missingId;
      }

      id = R.id.about_toolbar;
      Toolbar aboutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (aboutToolbar == null) {
        break missingId;
      }

      id = R.id.about_version;
      TextView aboutVersion = ViewBindings.findChildViewById(rootView, id);
      if (aboutVersion == null) {
        break missingId;
      }

      return new ActivityAboutBinding((CoordinatorLayout) rootView, aboutNestedScrollview,
          aboutPrivacyHolder, aboutTermsHolder, aboutToolbar, aboutVersion);
    }
    // getResourceName gives the full name, of the form package:id/about_version, which is clearer
    // in a crash report than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
