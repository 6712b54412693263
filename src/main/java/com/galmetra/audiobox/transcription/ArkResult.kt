/*
 * Immutable value pairing a result string with a Long balanceCents amount.
 */
package com.galmetra.audiobox.transcription

data class ArkResult(val result: String, val balanceCents: Long)
