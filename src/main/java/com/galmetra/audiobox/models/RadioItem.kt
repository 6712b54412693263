/*
 * Immutable option pairing an integer id and title with an optional value of any type.
 */
package com.galmetra.audiobox.models

data class RadioItem(
	val id: Int,
	val title: String,
	val value: Any? = null
)
