/*
 * Loads recharge packages and the list of payment providers from the backend on a background
 * thread, then shows them as a pick list on the UI thread. Choosing a package leads to a provider
 * choice, and then to the Alipay or WeChat order flow. Each flow runs its network work off the UI
 * thread and moves toasts and the onChanged callback back onto it. The providers field and the
 * stored balance in config are the state these steps share; providers is always set before the
 * package list appears.
 */
package com.galmetra.audiobox.dialogs

import com.galmetra.audiobox.R
import com.galmetra.audiobox.activities.BaseActivity
import com.galmetra.audiobox.ext.ensureBackgroundThread
import com.galmetra.audiobox.ext.getAlertDialogBuilder
import com.galmetra.audiobox.ext.showErrorToast
import com.galmetra.audiobox.ext.toast
import com.galmetra.audiobox.extensions.config
import com.galmetra.audiobox.helpers.AlipayPay
import com.galmetra.audiobox.helpers.WechatPay
import com.galmetra.audiobox.transcription.BackendClient
import com.galmetra.audiobox.transcription.PayPackage

/**
 * 余额充值对话框。
 *
 * - 拉取后端可售充值套餐及可用支付通道（providers）。
 * - 支持支付宝（alipay）与微信（wechat），按后端下发的 providers 显示。
 * - 支付成功后刷新余额，并通过回调通知宿主界面更新展示。
 */
class RechargeDialog(
    private val activity: BaseActivity,
    private val onChanged: (() -> Unit)? = null,
) {
    /**
     * Backend URL and token are read once, when the dialog is created, so later config changes do
     * not reach this client.
     */
    private val client = BackendClient(activity.config.backendUrl, activity.config.backendToken)
    /**
     * Stays empty until the catalog arrives; choosePayMethod treats an empty list as having no
     * payment method.
     */
    private var providers: List<String> = emptyList()

    init {
        // Shown at once, because the package dialog only appears after the network call returns.
        activity.toast(R.string.loading)
        ensureBackgroundThread {
            try {
                val catalog = client.payPackages()
                activity.runOnUiThread {
                    providers = catalog.providers
                    showPackages(catalog.packages)
                }
            } catch (e: Exception) {
                // On a catalog failure no dialog is shown; the user only sees the error toast.
                activity.runOnUiThread { activity.showErrorToast(e) }
            }
        }
    }

    private fun showPackages(packages: List<PayPackage>) {
        // Only a non-empty list opens the dialog; an empty catalog ends with a generic error
        // toast.
        if (packages.isEmpty()) {
            activity.toast(R.string.unknown_error_occurred)
            return
        }
        // Titles keep the order of packages, so the clicked index `which` finds the matching
        // package.
        val titles = packages.map { it.title }.toTypedArray()
        val dialog = activity.getAlertDialogBuilder()
            .setTitle(R.string.account_recharge)
            .setItems(titles) { _, which -> choosePayMethod(packages[which]) }
            .setNegativeButton(R.string.cancel, null)
            .create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * 选定套餐后：列出后端下发的支付通道（alipay、wechat）供用户选择支付方式；
     * 只有一种时直接使用。
     */
    private fun choosePayMethod(pkg: PayPackage) {
        val labels = mutableListOf<String>()
        // Kept in step with labels, so a click index in the chooser runs the flow for that label.
        val handlers = mutableListOf<(PayPackage) -> Unit>()
        if ("alipay" in providers) {
            labels.add(activity.getString(R.string.alipay_pay))
            handlers.add(::payAlipay)
        }
        if ("wechat" in providers) {
            labels.add(activity.getString(R.string.wechat_pay))
            handlers.add(::payWechat)
        }
        // "dev" 通道不在此处提供入口。
        if (labels.isEmpty()) {
            activity.toast(R.string.no_payment_method)
            return
        }
        // With one provider the chooser is skipped: for example, providers ["wechat"] calls
        // payWechat directly.
        if (labels.size == 1) {
            handlers[0](pkg)
            return
        }

        val dialog = activity.getAlertDialogBuilder()
            .setTitle(pkg.title)
            .setItems(labels.toTypedArray()) { _, which -> handlers[which](pkg) }
            .setNegativeButton(R.string.cancel, null)
            .create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * 支付宝充值流程：
     * 1. 调用后端 createOrder("alipay") 拿到 order_string；
     * 2. 用 AlipayPay 拉起支付；
     * 3. 成功则查询后端余额（查询失败时沿用本地余额）并回调宿主界面更新；
     *    失败则提示 memo，memo 为空时提示状态。
     */
    private fun payAlipay(pkg: PayPackage) {
        ensureBackgroundThread {
            try {
                val order = client.createOrder("alipay", pkg.id)
                val params = order.params
                // A null params object and a missing key both become "", which the blank check
                // below rejects.
                val orderString = params?.optString("order_string").orEmpty()
                if (orderString.isBlank()) {
                    activity.runOnUiThread { activity.toast(R.string.unknown_error_occurred) }
                    return@ensureBackgroundThread
                }
                // The result is read right away, so this call runs on the background thread and
                // not on the UI thread.
                val result = AlipayPay.pay(activity, orderString)
                if (result.success) {
                    // -1 marks a failed balance query; the stored balance is then left as it was,
                    // and the message shows that older value.
                    val bal = runCatching { client.account() }.getOrDefault(-1L)
                    if (bal >= 0) activity.config.backendBalanceCents = bal
                    activity.runOnUiThread {
                        val balStr = yuan(activity.config.backendBalanceCents)
                        val msg = activity.getString(R.string.recharge_success, balStr)
                        activity.toast(msg)
                        onChanged?.invoke()
                    }
                } else {
                    activity.runOnUiThread {
                        // Falls back to the status text when memo is blank.
                        val detail = result.memo.ifBlank { result.status }
                        activity.toast(detail)
                    }
                }
            } catch (e: Exception) {
                activity.runOnUiThread { activity.showErrorToast(e) }
            }
        }
    }

    /**
     * 开发通道流程：
     * createOrder("dev") → devConfirm 确认并返回余额 → 更新余额并回调。失败则提示错误。
     */
    private fun payDev(pkg: PayPackage) {
        ensureBackgroundThread {
            try {
                val order = client.createOrder("dev", pkg.id)
                val bal = client.devConfirm(order.outTradeNo)
                // A negative balance is not stored, and yuan(bal) below then shows "--".
                if (bal >= 0) activity.config.backendBalanceCents = bal
                activity.runOnUiThread {
                    val msg = activity.getString(R.string.recharge_success, yuan(bal))
                    activity.toast(msg)
                    onChanged?.invoke()
                }
            } catch (e: Exception) {
                activity.runOnUiThread { activity.showErrorToast(e) }
            }
        }
    }

    /**
     * 微信充值流程：
     * 1. 调用后端 createOrder("wechat") 下单；
     * 2. 用 WechatPay 调起微信支付，完成后刷新后端余额。
     */
    private fun payWechat(pkg: PayPackage) {
        ensureBackgroundThread {
            try {
                val order = client.createOrder("wechat", pkg.id)
                activity.runOnUiThread {
                    // The balance refresh starts only when WechatPay invokes this callback; this
                    // flow shows no success toast of its own.
                    WechatPay.pay(activity, order) {
                        refreshBalanceAsync()
                    }
                }
            } catch (e: Exception) {
                activity.runOnUiThread { activity.showErrorToast(e) }
            }
        }
    }

    /**
     * 后台刷新后端余额，成功后回调宿主界面更新。
     */
    private fun refreshBalanceAsync() {
        ensureBackgroundThread {
            try {
                val bal = client.account()
                if (bal >= 0) activity.config.backendBalanceCents = bal
                // onChanged runs whenever account() returns, even if the value was negative and
                // not stored; if the call throws, nothing is shown.
                activity.runOnUiThread { onChanged?.invoke() }
            } catch (e: Exception) {
                // 刷新失败时忽略。
            }
        }
    }

    /**
     * Converts cents to a two-decimal amount, for example 12345 gives "123.45"; negative values
     * give "--". The format uses the default locale, so the decimal separator can follow device
     * settings.
     */
    private fun yuan(cents: Long): String {
        if (cents < 0) return "--"
        return "%.2f".format(cents / 100.0)
    }
}
