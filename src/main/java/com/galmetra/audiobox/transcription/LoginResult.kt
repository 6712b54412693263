/*
 * Immutable value pairing a token string with a Long balanceCents amount.
 */
package com.galmetra.audiobox.transcription

data class LoginResult(val token: String, val balanceCents: Long)
