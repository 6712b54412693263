/*
 * Immutable value pairing a text string with a Long balanceCents amount.
 */
package com.galmetra.audiobox.transcription

data class TranscribeResult(val text: String, val balanceCents: Long)
