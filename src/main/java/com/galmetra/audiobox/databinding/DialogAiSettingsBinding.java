/*
 * Binds the dialog_ai_settings layout, a ScrollView with four TextInputEditText fields: aiArkKey,
 * aiArkModel, aiVolcAppId and aiVolcToken. bind finds each one under the root, in that order, and
 * returns them together. If one cannot be found, it throws a NullPointerException naming the first
 * missing id.
 */
package com.galmetra.audiobox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galmetra.audiobox.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogAiSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText aiArkKey;

  @NonNull
  public final TextInputEditText aiArkModel;

  @NonNull
  public final TextInputEditText aiVolcAppId;

  @NonNull
  public final TextInputEditText aiVolcToken;

  private DialogAiSettingsBinding(@NonNull ScrollView rootView, @NonNull TextInputEditText aiArkKey,
      @NonNull TextInputEditText aiArkModel, @NonNull TextInputEditText aiVolcAppId,
      @NonNull TextInputEditText aiVolcToken) {
    this.rootView = rootView;
    this.aiArkKey = aiArkKey;
    this.aiArkModel = aiArkModel;
    this.aiVolcAppId = aiVolcAppId;
    this.aiVolcToken = aiVolcToken;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is sized for parent but not attached by the inflater. The addView that follows
    // attaches it, and it fails with a NullPointerException if attachToParent is true and parent
    // is null.
    View root = inflater.inflate(R.layout.dialog_ai_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiSettingsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set.
    int id;
    missingId: {
      // id is reassigned before every lookup, so after a break it still holds the failing id,
      // which the code below converts to a name.
      id = R.id.ai_ark_key;
      TextInputEditText aiArkKey = ViewBindings.findChildViewById(rootView, id);
      if (aiArkKey == null) {
        break missingId;
      }

      id = R.id.ai_ark_model;
      TextInputEditText aiArkModel = ViewBindings.findChildViewById(rootView, id);
      if (aiArkModel == null) {
        break missingId;
      }

      id = R.id.ai_volc_app_id;
      TextInputEditText aiVolcAppId = ViewBindings.findChildViewById(rootView, id);
      if (aiVolcAppId == null) {
        break missingId;
      }

      id = R.id.ai_volc_token;
      TextInputEditText aiVolcToken = ViewBindings.findChildViewById(rootView, id);
      if (aiVolcToken == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null, which is what makes the @NonNull
      // field annotations hold.
      return new DialogAiSettingsBinding((ScrollView) rootView, aiArkKey, aiArkModel, aiVolcAppId,
          aiVolcToken);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
