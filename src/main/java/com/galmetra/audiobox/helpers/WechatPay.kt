/*
 * Shows a configuration notice as a toast, then returns control to the caller.
 */
package com.galmetra.audiobox.helpers

import android.content.Context
import com.galmetra.audiobox.ext.toast
import com.galmetra.audiobox.transcription.OrderResult

/**
 * 微信支付入口。
 */
object WechatPay {

	/** 调起微信支付。当前未接入商户号，只给出提示后直接回调 [onReturn]。 */
	fun pay(context: Context, order: OrderResult, onReturn: () -> Unit) {
		context.toast("微信支付需先配置商户号与 AppID（后端 + 微信开放平台）。可先用「测试充值」验证流程。")
		// Runs right after the toast, so the caller continues without any payment result.
		onReturn()
	}
}
