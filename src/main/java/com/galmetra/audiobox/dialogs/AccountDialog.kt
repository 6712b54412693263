/*
 * Shows a backend account dialog that switches between a phone-and-code login form and account
 * actions (recharge, usage, logout, delete), depending on whether the config holds backend auth.
 * Network calls through BackendClient run on a background thread and write their results into
 * activity.config. They then move back to the UI thread to call refreshStatus and the optional
 * onChanged callback. refreshStatus derives the status text and every view's visibility from
 * config alone, so each state change must reach config first. A 60-second timer throttles code
 * sending and is cancelled when the dialog is dismissed.
 */
package com.galmetra.audiobox.dialogs

import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.galmetra.audiobox.R
import com.galmetra.audiobox.activities.BaseActivity
import com.galmetra.audiobox.activities.UsageActivity
import com.galmetra.audiobox.databinding.DialogAccountBinding
import com.galmetra.audiobox.ext.getAlertDialogBuilder
import com.galmetra.audiobox.ext.ensureBackgroundThread
import com.galmetra.audiobox.ext.setupDialogStuff
import com.galmetra.audiobox.ext.showErrorToast
import com.galmetra.audiobox.ext.toast
import com.galmetra.audiobox.ext.value
import com.galmetra.audiobox.extensions.config
import com.galmetra.audiobox.transcription.BackendClient

// 后端账号登录弹窗
class AccountDialog(
    private val activity: BaseActivity,
    private val onChanged: (() -> Unit)? = null,
) {
    /**
     * Kept as a field so refreshStatus and the background callbacks can update the same views
     * after init returns.
     */
    private val binding = DialogAccountBinding.inflate(activity.layoutInflater)
    /**
     * Null until setupDialogStuff hands over the shown dialog; until then refreshStatus cannot
     * reach the login button.
     */
    private var dialog: AlertDialog? = null
    /**
     * Holds the running countdown so a new one can cancel the old one and dismissal can stop it.
     */
    private var codeTimer: CountDownTimer? = null

    init {
        binding.apply {
            accountPhone.setText(activity.config.backendPhone)
            accountSendCodeBtn.setOnClickListener { sendCode() }
            accountRechargeBtn.setOnClickListener {
                if (activity.config.hasBackendAuth()) {
                    RechargeDialog(activity) { refreshStatus() }
                } else {
                    activity.toast(R.string.please_login_first)
                }
            }
            accountLogoutBtn.setOnClickListener { logout() }
            accountUsageBtn.setOnClickListener {
                activity.startActivity(Intent(activity, UsageActivity::class.java))
            }
            accountDeleteBtn.setOnClickListener { confirmDeleteAccount() }
        }
        // This first pass runs before the dialog exists, so it sets only the binding views; the
        // second call inside the setup callback also hides the login button when logged in.
        refreshStatus()

        // Listeners are null here because the positive button gets its own listener after the
        // dialog is shown, so tapping Login does not dismiss the dialog while the request runs.
        val builder = activity.getAlertDialogBuilder()
            .setPositiveButton(R.string.login, null)
            .setNegativeButton(R.string.close, null)

        activity.setupDialogStuff(binding.root, builder, R.string.backend_account) { alertDialog ->
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { doLogin() }
            // Stops the countdown so its ticks no longer write to the button after the dialog
            // closes.
            alertDialog.setOnDismissListener { codeTimer?.cancel() }
            dialog = alertDialog
            refreshStatus()
        }

        // Fetches a fresh balance only when a token is present; until it returns, the status shows
        // the cached value.
        if (activity.config.hasBackendAuth()) refreshBalance()
    }

    private fun refreshStatus() {
        val config = activity.config
        if (config.hasBackendAuth()) {
            // Falls back to a fixed label when no phone is stored.
            val phone = config.backendPhone.ifBlank { "已登录" }
            binding.accountStatus.text = activity.getString(
                R.string.backend_account_summary_user, phone, yuan(config.backendBalanceCents)
            )
        } else {
            binding.accountStatus.text = activity.getString(R.string.not_logged_in)
        }
        val loggedIn = config.hasBackendAuth()
        val loggedOutVisibility = if (loggedIn) View.GONE else View.VISIBLE
        val loggedInVisibility = if (loggedIn) View.VISIBLE else View.GONE
        binding.accountPhoneHolder.visibility = loggedOutVisibility
        binding.accountCodeRow.visibility = loggedOutVisibility
        // Null before the dialog is assigned, in which case the visibility assignment below is
        // skipped.
        val loginButton = dialog?.getButton(AlertDialog.BUTTON_POSITIVE)
        loginButton?.visibility = loggedOutVisibility
        // 充值、登出、用量明细、注销账号按钮仅已登录时显示
        binding.accountRechargeBtn.visibility = loggedInVisibility
        binding.accountLogoutBtn.visibility = loggedInVisibility
        binding.accountUsageBtn.visibility = loggedInVisibility
        binding.accountDeleteBtn.visibility = loggedInVisibility
    }

    private fun sendCode() {
        val phone = binding.accountPhone.value
        // Only the length is checked, so a 10-character entry is rejected before any request while
        // any 11-character entry is sent.
        if (phone.length != 11) {
            activity.toast(R.string.enter_valid_phone)
            return
        }
        // Disabled before the request so repeated taps cannot send twice; on success the countdown
        // keeps it off, and on failure it is re-enabled.
        binding.accountSendCodeBtn.isEnabled = false
        ensureBackgroundThread {
            try {
                BackendClient.sendCode(activity.config.backendUrl, phone)
                activity.runOnUiThread {
                    activity.toast(R.string.code_sent)
                    startCodeCountdown()
                }
            } catch (e: Exception) {
                activity.runOnUiThread {
                    binding.accountSendCodeBtn.isEnabled = true
                    activity.showErrorToast(e)
                }
            }
        }
    }

    // 验证码发送后60秒倒计时;完成前不可重复发送
    private fun startCodeCountdown() {
        codeTimer?.cancel()
        // Runs 60 s with 1 s ticks; msLeft / 1000 is integer division, so 59_400 ms shows 59.
        codeTimer = object : CountDownTimer(60_000L, 1_000L) {
            override fun onTick(msLeft: Long) {
                // Re-disabling on every tick keeps the button off for the whole countdown.
                binding.accountSendCodeBtn.isEnabled = false
                binding.accountSendCodeBtn.text =
                    activity.getString(R.string.send_code_countdown, msLeft / 1000)
            }

            override fun onFinish() {
                // Only after the full minute can another code be requested.
                binding.accountSendCodeBtn.isEnabled = true
                binding.accountSendCodeBtn.text = activity.getString(R.string.send_code)
            }
        }.start()
    }

    private fun doLogin() {
        val phone = binding.accountPhone.value
        val code = binding.accountCode.value
        // Only blankness is checked here; whether the code is correct is decided by the login
        // call.
        if (phone.isBlank() || code.isBlank()) {
            activity.toast(R.string.enter_phone_first)
            return
        }
        ensureBackgroundThread {
            try {
                val result = BackendClient.login(activity.config.backendUrl, phone, code)
                // Config is written on the background thread before the UI hop, so refreshStatus
                // then reads the new token.
                activity.config.backendToken = result.token
                activity.config.backendPhone = phone
                // A negative balance from login leaves the stored balance unchanged.
                if (result.balanceCents >= 0) activity.config.backendBalanceCents = result.balanceCents
                activity.runOnUiThread {
                    activity.toast(R.string.login_success)
                    refreshStatus()
                    onChanged?.invoke()
                }
            } catch (e: Exception) {
                activity.runOnUiThread { activity.showErrorToast(e) }
            }
        }
    }

    private fun refreshBalance() {
        ensureBackgroundThread {
            try {
                // Errors are swallowed, and a negative result skips the update, so the cached
                // balance keeps showing.
                val balance = BackendClient(activity.config.backendUrl, activity.config.backendToken).account()
                if (balance >= 0) {
                    activity.config.backendBalanceCents = balance
                    activity.runOnUiThread { refreshStatus() }
                }
            } catch (e: Exception) {}
        }
    }

    // 注销二次确认
    private fun confirmDeleteAccount() {
        val message = activity.getString(R.string.delete_account_confirmation)
        ConfirmationDialog(
            activity = activity,
            message = message,
            positive = R.string.delete_account,
            negative = R.string.cancel
        ) {
            deleteAccount()
        }
    }

    private fun deleteAccount() {
        ensureBackgroundThread {
            try {
                val client = BackendClient(activity.config.backendUrl, activity.config.backendToken)
                // If this throws, the catch below only shows an error and the local session stays
                // intact.
                client.deleteAccount()
                // 清掉本地会话,回到未登录态
                activity.config.backendToken = ""
                activity.config.backendPhone = ""
                // -1 makes yuan render the balance as "--".
                activity.config.backendBalanceCents = -1L
                activity.runOnUiThread {
                    activity.toast(R.string.delete_account_done)
                    refreshStatus()
                    onChanged?.invoke()
                }
            } catch (e: Exception) {
                activity.runOnUiThread { activity.showErrorToast(e) }
            }
        }
    }

    private fun logout() {
        // Logout is local only: there is no backend call, and unlike deleteAccount it keeps
        // backendPhone.
        activity.config.backendToken = ""
        activity.config.backendBalanceCents = -1L
        activity.toast(R.string.logout_done)
        refreshStatus()
        onChanged?.invoke()
    }

    /**
     * Negative cents render as "--"; otherwise 1234 cents becomes "12.34".
     */
    private fun yuan(cents: Long): String =
        if (cents < 0) "--" else String.format("%.2f", cents / 100.0)
}
