/*
 * Binds the dialog_account layout, a ScrollView holding a phone field, a code field with its row,
 * a status text, and send-code, usage, recharge, logout and delete buttons. inflate creates the
 * layout, and bind looks up all ten children under the root in a set order. It returns them in one
 * object or throws a NullPointerException naming the first id not found. The public fields carry
 * @NonNull, and bind builds the object only after every lookup succeeds.
 */
package com.galmetra.audiobox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galmetra.audiobox.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogAccountBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, which returns it typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText accountCode;

  @NonNull
  public final LinearLayout accountCodeRow;

  @NonNull
  public final MaterialButton accountDeleteBtn;

  @NonNull
  public final MaterialButton accountLogoutBtn;

  @NonNull
  public final TextInputEditText accountPhone;

  /**
   * Looked up by its own id, separately from accountPhone; bind does not check how the two relate
   * in the layout.
   */
  @NonNull
  public final TextInputLayout accountPhoneHolder;

  @NonNull
  public final MaterialButton accountRechargeBtn;

  @NonNull
  public final MaterialButton accountSendCodeBtn;

  @NonNull
  public final TextView accountStatus;

  @NonNull
  public final MaterialButton accountUsageBtn;

  private DialogAccountBinding(@NonNull ScrollView rootView, @NonNull TextInputEditText accountCode,
      @NonNull LinearLayout accountCodeRow, @NonNull MaterialButton accountDeleteBtn,
      @NonNull MaterialButton accountLogoutBtn, @NonNull TextInputEditText accountPhone,
      @NonNull TextInputLayout accountPhoneHolder, @NonNull MaterialButton accountRechargeBtn,
      @NonNull MaterialButton accountSendCodeBtn, @NonNull TextView accountStatus,
      @NonNull MaterialButton accountUsageBtn) {
    this.rootView = rootView;
    this.accountCode = accountCode;
    this.accountCodeRow = accountCodeRow;
    this.accountDeleteBtn = accountDeleteBtn;
    this.accountLogoutBtn = accountLogoutBtn;
    this.accountPhone = accountPhone;
    this.accountPhoneHolder = accountPhoneHolder;
    this.accountRechargeBtn = accountRechargeBtn;
    this.accountSendCodeBtn = accountSendCodeBtn;
    this.accountStatus = accountStatus;
    this.accountUsageBtn = accountUsageBtn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params for that container.
    // Attaching happens only through addView, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAccountBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set.
    int id;
    missingId: {
      // The lookups run in alphabetical order of id, so when several views are absent the first in
      // this order is reported. For example, with account_status and account_usage_btn both gone,
      // the message names account_status.
      id = R.id.account_code;
      TextInputEditText accountCode = ViewBindings.findChildViewById(rootView, id);
      if (accountCode == null) {
        break missingId;
      }

      id = R.id.account_code_row;
      LinearLayout accountCodeRow = ViewBindings.findChildViewById(rootView, id);
      if (accountCodeRow == null) {
        break missingId;
      }

      id = R.id.account_delete_btn;
      MaterialButton accountDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (accountDeleteBtn == null) {
        break missingId;
      }

      id = R.id.account_logout_btn;
      MaterialButton accountLogoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (accountLogoutBtn == null) {
        break missingId;
      }

      id = R.id.account_phone;
      TextInputEditText accountPhone = ViewBindings.findChildViewById(rootView, id);
      if (accountPhone == null) {
        break missingId;
      }

      id = R.id.account_phone_holder;
      TextInputLayout accountPhoneHolder = ViewBindings.findChildViewById(rootView, id);
      if (accountPhoneHolder == null) {
        break missingId;
      }

      id = R.id.account_recharge_btn;
      MaterialButton accountRechargeBtn = ViewBindings.findChildViewById(rootView, id);
      if (accountRechargeBtn == null) {
        break missingId;
      }

      id = R.id.account_send_code_btn;
      MaterialButton accountSendCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (accountSendCodeBtn == null) {
        break missingId;
      }

      id = R.id.account_status;
      TextView accountStatus = ViewBindings.findChildViewById(rootView, id);
      if (accountStatus == null) {
        break missingId;
      }

      id = R.id.account_usage_btn;
      MaterialButton accountUsageBtn = ViewBindings.findChildViewById(rootView, id);
      if (accountUsageBtn == null) {
        break missingId;
      }

      // The ScrollView cast happens only here, after all lookups. A wrong root type therefore
      // shows up as a ClassCastException only once every child has been found.
      return new DialogAccountBinding((ScrollView) rootView, accountCode, accountCodeRow,
          accountDeleteBtn, accountLogoutBtn, accountPhone, accountPhoneHolder, accountRechargeBtn,
          accountSendCodeBtn, accountStatus, accountUsageBtn);
    }
    // Reached only through a break. id holds the resource id of the missing view, and it is turned
    // into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
