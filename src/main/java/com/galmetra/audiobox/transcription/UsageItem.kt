package com.galmetra.audiobox.transcription

/** 用量条目。 */
data class UsageItem(
    val kind: String,
    val engine: String,
    val qty: Double,
    val chargeCents: Long,
    val createdAt: Long
)
