/*
 * One package entry: id, title, a Long cents amount and a Double creditYuan.
 */
package com.galmetra.audiobox.transcription

data class PayPackage(val id: String, val cents: Long, val creditYuan: Double, val title: String)
