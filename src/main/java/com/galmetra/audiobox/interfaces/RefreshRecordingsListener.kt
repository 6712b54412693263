/*
 * Callback contract letting a component ask its host to reload recordings or play one.
 */
package com.galmetra.audiobox.interfaces

import com.galmetra.audiobox.models.Recording

interface RefreshRecordingsListener {
	fun refreshRecordings()
	fun playRecording(recording: Recording, playOnPrepared: Boolean)
}
