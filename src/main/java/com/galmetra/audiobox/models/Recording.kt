/*
 * Immutable recording record; data-class equality compares all six fields, including path and
 * timestamp.
 */
package com.galmetra.audiobox.models

data class Recording(
	val id: Int,
	val title: String,
	val path: String,
	val timestamp: Long,
	val duration: Int,
	val size: Int
)
