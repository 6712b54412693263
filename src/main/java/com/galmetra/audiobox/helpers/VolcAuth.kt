package com.galmetra.audiobox.helpers

/**
 * 豆包 ASR 鉴权方式，由 appId 与 token 两栏的填写情况决定。
 */
object VolcAuth {

	sealed interface Mode {
		data class AppKeyPair(val appId: String, val accessKey: String) : Mode // appId 与 token 都填了
		data class SingleKey(val apiKey: String) : Mode                         // 只填了 token（单 Key）
		data object None : Mode                                                 // token 没填
	}

	/**
	 * token 为空 → [Mode.None]；appId 为空 → [Mode.SingleKey]；否则 → [Mode.AppKeyPair]。
	 */
	fun of(appId: String, token: String): Mode = when {
		// Checked first, so a blank token gives None even when appId is filled.
		token.isBlank() -> Mode.None
		// Whitespace-only counts as blank; the token is passed on untrimmed.
		appId.isBlank() -> Mode.SingleKey(token)
		else -> Mode.AppKeyPair(appId, token)
	}
}
