package com.galmetra.audiobox.transcription

/**
 * Error that carries a numeric [code] alongside its message.
 */
class BackendException(val code: Int, message: String) : RuntimeException(message)
