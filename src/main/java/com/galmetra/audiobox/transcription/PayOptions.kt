/*
 * Groups the available PayPackage entries with a list of provider strings.
 */
package com.galmetra.audiobox.transcription

data class PayOptions(val packages: List<PayPackage>, val providers: List<String>)
