/*
 * Wraps the datetime_pattern_info_layout, whose root is a single TextView, as a ViewBinding.
 * inflate builds the view and bind casts the root; there are no child lookups, so there is no
 * missing-view error.
 */
package com.galmetra.audiobox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galmetra.audiobox.R;

public final class DatetimePatternInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  public final TextView dateTimePatternInfo;

  private DatetimePatternInfoLayoutBinding(@NonNull TextView rootView,
      @NonNull TextView dateTimePatternInfo) {
    this.rootView = rootView;
    this.dateTimePatternInfo = dateTimePatternInfo;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DatetimePatternInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatetimePatternInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.datetime_pattern_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatetimePatternInfoLayoutBinding bind(@NonNull View rootView) {
    // An explicit check rejects a null root before the cast, throwing a NullPointerException whose
    // message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The field and the root are the same TextView; a root of any other type throws
    // ClassCastException.
    TextView dateTimePatternInfo = (TextView) rootView;

    return new DatetimePatternInfoLayoutBinding((TextView) rootView, dateTimePatternInfo);
  }
}
