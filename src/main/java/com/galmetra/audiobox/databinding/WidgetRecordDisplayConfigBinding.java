/*
 * Binds the widget_record_display_config layout to typed fields. Its CoordinatorLayout root holds
 * relative layouts, an image, a colour image, a seek bar and a save button. inflate builds the
 * tree and passes its root to bind. bind takes the root as configCoordinator, then resolves each
 * child by id in a fixed order and throws at the first one it cannot find, naming it. getRoot and
 * configCoordinator return the same object.
 */
package com.galmetra.audiobox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galmetra.audiobox.R;

public final class WidgetRecordDisplayConfigBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * This field is not found by id. bind assigns it the cast root, so it is identical to rootView.
   */
  @NonNull
  public final CoordinatorLayout configCoordinator;

  @NonNull
  public final RelativeLayout configHolder;

  @NonNull
  public final ImageView configImage;

  @NonNull
  public final Button configSave;

  @NonNull
  public final ImageView configWidgetColor;

  @NonNull
  public final SeekBar configWidgetSeekbar;

  @NonNull
  public final RelativeLayout configWidgetSeekbarHolder;

  @NonNull
  public final RelativeLayout configWrapper;

  private WidgetRecordDisplayConfigBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout configCoordinator, @NonNull RelativeLayout configHolder,
      @NonNull ImageView configImage, @NonNull Button configSave,
      @NonNull ImageView configWidgetColor, @NonNull SeekBar configWidgetSeekbar,
      @NonNull RelativeLayout configWidgetSeekbarHolder, @NonNull RelativeLayout configWrapper) {
    this.rootView = rootView;
    this.configCoordinator = configCoordinator;
    this.configHolder = configHolder;
    this.configImage = configImage;
    this.configSave = configSave;
    this.configWidgetColor = configWidgetColor;
    this.configWidgetSeekbar = configWidgetSeekbar;
    this.configWidgetSeekbarHolder = configWidgetSeekbarHolder;
    this.configWrapper = configWrapper;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetRecordDisplayConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetRecordDisplayConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The tree is attached afterwards by addView,
    // which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.widget_record_display_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The views are checked in the order config_holder, config_image, config_save,
   * config_widget_color, config_widget_seekbar, config_widget_seekbar_holder, config_wrapper. Only
   * the first missing one is reported.
   */
  @NonNull
  public static WidgetRecordDisplayConfigBinding bind(@NonNull View rootView) {
    // Each lookup records its id; a missing child breaks out to the error below.
    int id;
    missingId: {
      // This cast runs before any id is recorded. A root that is not a CoordinatorLayout therefore
      // throws ClassCastException rather than the missing-view error.
      CoordinatorLayout configCoordinator = (CoordinatorLayout) rootView;

      id = R.id.config_holder;
      RelativeLayout configHolder = ViewBindings.findChildViewById(rootView, id);
      if (configHolder == null) {
        break missingId;
      }

      id = R.id.config_image;
      ImageView configImage = ViewBindings.findChildViewById(rootView, id);
      if (configImage == null) {
        break missingId;
      }

      id = R.id.config_save;
      Button configSave = ViewBindings.findChildViewById(rootView, id);
      if (configSave == null) {
        break missingId;
      }

      id = R.id.config_widget_color;
      ImageView configWidgetColor = ViewBindings.findChildViewById(rootView, id);
      if (configWidgetColor == null) {
        break missingId;
      }

      id = R.id.config_widget_seekbar;
      SeekBar configWidgetSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (configWidgetSeekbar == null) {
        break missingId;
      }

      id = R.id.config_widget_seekbar_holder;
      RelativeLayout configWidgetSeekbarHolder = ViewBindings.findChildViewById(rootView, id);
      if (configWidgetSeekbarHolder == null) {
        break missingId;
      }

      id = R.id.config_wrapper;
      RelativeLayout configWrapper = ViewBindings.findChildViewById(rootView, id);
      if (configWrapper == null) {
        break missingId;
      }

      // This line is reached only when all seven lookups returned views, so every @NonNull field
      // is set. A new view in the layout needs both a lookup above and a constructor argument
      // here.
      return new WidgetRecordDisplayConfigBinding((CoordinatorLayout) rootView, configCoordinator,
          configHolder, configImage, configSave, configWidgetColor, configWidgetSeekbar,
          configWidgetSeekbarHolder, configWrapper);
    }
    // For example, if config_holder and config_image are found but config_save is not, id equals
    // R.id.config_save. getResourceName turns it into the full package:type/entry name that ends
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
