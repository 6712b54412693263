/*
 * Binds the widget_record_display layout, whose root is a single ImageView. That root serves both
 * as getRoot and as recordDisplayBtn, so there is no child lookup and no missing-id error.
 */
package com.galmetra.audiobox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galmetra.audiobox.R;

public final class WidgetRecordDisplayBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView recordDisplayBtn;

  private WidgetRecordDisplayBinding(@NonNull ImageView rootView,
      @NonNull ImageView recordDisplayBtn) {
    this.rootView = rootView;
    this.recordDisplayBtn = recordDisplayBtn;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetRecordDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetRecordDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_record_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetRecordDisplayBinding bind(@NonNull View rootView) {
    // With no lookups that could fail, a null root is reported here directly under the name
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The button is the root itself. This cast throws ClassCastException if the inflated root is
    // not an ImageView.
    ImageView recordDisplayBtn = (ImageView) rootView;

    return new WidgetRecordDisplayBinding((ImageView) rootView, recordDisplayBtn);
  }
}
