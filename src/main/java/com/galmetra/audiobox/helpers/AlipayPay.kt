/*
 * Runs an Alipay payment by loading the SDK's PayTask through reflection and turns every outcome
 * into a Result, so a build without the SDK gets a failure value instead of a crash.
 */
package com.galmetra.audiobox.helpers

import android.app.Activity
import android.util.Log

/**
 * 支付宝支付辅助。SDK 通过反射调用，方便未集成 SDK 时降级。
 */
object AlipayPay {
    data class Result(val success: Boolean, val status: String, val memo: String)

    fun pay(activity: Activity, orderString: String): Result {
        return try {
            val payTaskCls = Class.forName("com.alipay.sdk.app.PayTask")
            val ctor = payTaskCls.getConstructor(Activity::class.java)
            val task = ctor.newInstance(activity)
            val payMethod = payTaskCls.getMethod("payV2", String::class.java, Boolean::class.javaPrimitiveType)
            @Suppress("UNCHECKED_CAST")
            val raw = payMethod.invoke(task, orderString, true) as Map<String, String>
            // A missing resultStatus becomes an empty string, which fails the check below.
            val status = raw["resultStatus"] ?: ""
            // 9000 = 支付成功
            val success = status == "9000"
            if (!success) {
                Log.w(TAG, "alipay failed status=$status memo=${raw["memo"]} result=${raw["result"]}")
            }
            Result(success, status, raw["memo"] ?: "")
        } catch (e: ClassNotFoundException) {
            // This catch comes before the Throwable one, so a missing SDK gets its own NO_SDK
            // status.
            Result(false, "NO_SDK", "支付宝 SDK 未集成")
        } catch (t: Throwable) {
            Log.e(TAG, "pay failed", t)
            Result(false, "ERR", t.message ?: "支付调用失败")
        }
    }

    private const val TAG = "AlipayPay"
}
