/*
 * Gives typed access to the single text view of the dialog_privacy_consent layout, whose root is a
 * ScrollView. The inflate overloads load the layout and pass the root to bind, which finds the
 * text view among the root's descendants and throws if it is absent.
 */
package com.galmetra.audiobox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galmetra.audiobox.R;

public final class DialogPrivacyConsentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView privacyConsentText;

  private DialogPrivacyConsentBinding(@NonNull ScrollView rootView,
      @NonNull TextView privacyConsentText) {
    this.rootView = rootView;
    this.privacyConsentText = privacyConsentText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyConsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here; adding to it happens
    // below and only if attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_privacy_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyConsentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is only one lookup, so id can only hold privacy_consent_text when the break reaches
      // the throw below.
      id = R.id.privacy_consent_text;
      TextView privacyConsentText = ViewBindings.findChildViewById(rootView, id);
      if (privacyConsentText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ScrollView; any other root type fails here
      // with ClassCastException.
      return new DialogPrivacyConsentBinding((ScrollView) rootView, privacyConsentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
