/*
 * Holds plain payload classes for recording status, saved output, duration, amplitude, marker
 * count, and transcription results or progress. Each class only stores the values given at
 * construction, and the transcription classes default their optional fields to zero or an empty
 * string.
 */
package com.galmetra.audiobox.models

import android.net.Uri

class Events {
	class RecordingStatus(val status: Int)
	class RecordingSaved(val uri: Uri)
	class RecordingCompleted()
	class RecordingTrashUpdated()
	class RecordingDuration(val duration: Int)
	class RecordingAmplitude(val amplitude: Int)
	class MarkerAdded(val count: Int)
	/** 语音转文字结果。 */
	class TranscriptionDone(
		val path: String,
		val error: String?,
		val title: String = ""
	)

	/**
	 * 转写进度。
	 */
	class TranscriptionProgress(
		val path: String,
		val done: Int = 0,
		val total: Int = 0,
		val failed: Int = 0,
		val segments: String = ""
	)
}
