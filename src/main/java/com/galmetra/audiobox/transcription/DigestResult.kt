/*
 * Holds optimized, summary and title strings, a partial flag, a nullable error and balanceCents.
 */
package com.galmetra.audiobox.transcription

data class DigestResult(
    val optimized: String,
    val summary: String,
    val title: String,
    val partial: Boolean,
    val error: String?,
    val balanceCents: Long,
)
