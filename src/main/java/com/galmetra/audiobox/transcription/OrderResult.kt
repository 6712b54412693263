/*
 * Pairs an outTradeNo string with org.json params, which may be null.
 */
package com.galmetra.audiobox.transcription

import org.json.JSONObject

data class OrderResult(val outTradeNo: String, val params: JSONObject?)
