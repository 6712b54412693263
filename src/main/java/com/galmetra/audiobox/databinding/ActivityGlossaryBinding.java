/*
 * Gives typed access to the seven views of the activity_glossary layout: app bar, toolbar, hint
 * text, an editable input field and a button row with import and save buttons. inflate builds the
 * layout and delegates to bind, while bind can also wrap a tree that was inflated elsewhere. bind
 * checks each required view in a fixed order and stops at the first one missing, throwing a
 * NullPointerException that carries that view's resource name. The object keeps no state beyond
 * these final references, so it stays valid as long as the views it points to.
 */
package com.galmetra.audiobox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galmetra.audiobox.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class ActivityGlossaryBinding implements ViewBinding {
  /**
   * Root of the layout; bind reaches this field only by casting the view it receives, so that view
   * must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout glossaryAppbar;

  @NonNull
  public final LinearLayout glossaryButtons;

  @NonNull
  public final TextView glossaryHint;

  @NonNull
  public final MaterialButton glossaryImport;

  @NonNull
  public final EditText glossaryInput;

  @NonNull
  public final MaterialButton glossarySave;

  @NonNull
  public final MaterialToolbar glossaryToolbar;

  private ActivityGlossaryBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout glossaryAppbar, @NonNull LinearLayout glossaryButtons,
      @NonNull TextView glossaryHint, @NonNull MaterialButton glossaryImport,
      @NonNull EditText glossaryInput, @NonNull MaterialButton glossarySave,
      @NonNull MaterialToolbar glossaryToolbar) {
    this.rootView = rootView;
    this.glossaryAppbar = glossaryAppbar;
    this.glossaryButtons = glossaryButtons;
    this.glossaryHint = glossaryHint;
    this.glossaryImport = glossaryImport;
    this.glossaryInput = glossaryInput;
    this.glossarySave = glossarySave;
    this.glossaryToolbar = glossaryToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGlossaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers that will set the root as content themselves; no parent means
    // the root's layout parameters are not taken from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGlossaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachToParent false in the inflater call so the returned view is the layout root that
    // bind needs; when attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_glossary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGlossaryBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each failed lookup breaks out to the throw below, skipping the constructor,
    // so a partly matched layout never yields an instance.
    missingId: {
      id = R.id.glossary_appbar;
      AppBarLayout glossaryAppbar = ViewBindings.findChildViewById(rootView, id);
      if (glossaryAppbar == null) {
        break missingId;
      }

      id = R.id.glossary_buttons;
      LinearLayout glossaryButtons = ViewBindings.findChildViewById(rootView, id);
      if (glossaryButtons == null) {
        break missingId;
      }

      id = R.id.glossary_hint;
      TextView glossaryHint = ViewBindings.findChildViewById(rootView, id);
      if (glossaryHint == null) {
        break missingId;
      }

      id = R.id.glossary_import;
      MaterialButton glossaryImport = ViewBindings.findChildViewById(rootView, id);
      if (glossaryImport == null) {
        break missingId;
      }

      id = R.id.glossary_input;
      EditText glossaryInput = ViewBindings.findChildViewById(rootView, id);
      if (glossaryInput == null) {
        break missingId;
      }

      id = R.id.glossary_save;
      MaterialButton glossarySave = ViewBindings.findChildViewById(rootView, id);
      if (glossarySave == null) {
        break missingId;
      }

      id = R.id.glossary_toolbar;
      MaterialToolbar glossaryToolbar = ViewBindings.findChildViewById(rootView, id);
      if (glossaryToolbar == null) {
        break missingId;
      }

      // The cast runs only after all seven lookups succeed, so a missing child is reported before
      // a wrong root type would be.
      return new ActivityGlossaryBinding((LinearLayout) rootView, glossaryAppbar, glossaryButtons,
          glossaryHint, glossaryImport, glossaryInput, glossarySave, glossaryToolbar);
    }
    // id still holds the value from the failed lookup; for a missing glossary_save the message
    // ends with the name of glossary_save.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
