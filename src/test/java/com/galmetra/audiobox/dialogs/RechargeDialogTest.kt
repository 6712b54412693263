/*
 * Checks the recharge flow from the account dialog: loading the package list, picking a package,
 * choosing a payment channel and placing the order. The backend's provider and package lists are
 * set per test to reach each branch. The results are checked through the toasts, the backend's
 * recorded orders and the balance, which the unpaid orders leave as it was.
 */
package com.galmetra.audiobox.dialogs

import android.view.View
import backend.BackendStandIn
import com.galmetra.audiobox.AppTest
import com.galmetra.audiobox.R
import com.galmetra.audiobox.activities.SettingsActivity
import com.galmetra.audiobox.app
import com.galmetra.audiobox.latestDialog
import com.galmetra.audiobox.latestToast
import com.galmetra.audiobox.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class RechargeDialogTest : AppTest() {
    private val phone = "13700000000"

    private fun openRecharge(backend: BackendStandIn) {
        launch(SettingsActivity::class.java).findViewById<View>(R.id.settings_account_holder).performClick()
        latestDialog().findViewById<View>(R.id.account_recharge_btn)!!.performClick()
        // The loading toast shows at once, before the package list arrives.
        assertEquals(app.getString(R.string.loading), latestToast())
    }

    private fun waitForList(title: String) = run {
        // Both the package list and the channel list are list dialogs, so each is told apart by
        // its first item.
        waitUntil { latestDialog().listView?.adapter?.count ?: 0 > 0 && latestDialog().listView.adapter.getItem(0) == title }
        latestDialog()
    }

    @Test
    fun twoChannelsOfferAChoiceAndAlipayEndsUnpaidWithoutItsSdk() {
        val backend = backend(phone, 300)
        openRecharge(backend)
        val packages = waitForList("充值 10 元")
        assertEquals(2, packages.listView.adapter.count)
        // The second package has id p50, as the order below shows.
        packages.listView.performItemClick(null, 1, 0)

        // With two providers, a channel list is shown with Alipay first and WeChat second.
        val channels = waitForList(app.getString(R.string.alipay_pay))
        assertEquals(app.getString(R.string.wechat_pay), channels.listView.adapter.getItem(1))
        channels.listView.performItemClick(null, 0, 0)
        waitUntil { latestToast() == "支付宝 SDK 未集成" }
        val order = backend.orders().values.single()
        assertEquals("p50", order.getString("package_id"))
        // The order is created before payment starts, and payment fails, so it stays unpaid and
        // the balance stays at 300.
        assertFalse(order.getBoolean("paid"))
        assertEquals(300L, backend.balance(phone))
    }

    @Test
    fun oneChannelPaysAtOnceAndWechatShowsItsMessage() {
        val backend = backend(phone, 300)
        // With only one provider, no channel list is shown: picking a package pays through it
        // directly.
        backend.providers = listOf("wechat")
        openRecharge(backend)
        waitForList("充值 10 元").listView.performItemClick(null, 0, 0)
        waitUntil { latestToast()?.startsWith("微信支付需先配置商户号") == true }
        assertEquals("wechat", backend.orders().values.single().getString("provider"))
    }

    @Test
    fun anEmptyCatalogueShowsTheGenericError() {
        val backend = backend(phone, 300)
        // No packages shows the generic error instead of an empty list.
        backend.packages = emptyList()
        openRecharge(backend)
        waitUntil { latestToast() == app.getString(R.string.unknown_error_occurred) }
    }
}
