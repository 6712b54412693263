package com.galmetra.audiobox.helpers

/**
 * Transcript text with its summary, optimized summary and a per-segment
 * status string.
 */
data class TranscriptData(
    val transcript: String,
    val summary: String,
    val optimized: String,
    val segments: String = "",
) {
    val hasTranscript get() = transcript.isNotBlank()
    val hasSummary get() = summary.isNotBlank()
    val hasOptimized get() = optimized.isNotBlank()

    /** Indices of segments marked as failed. */
    val failedSegmentIndices: List<Int>
        get() = segments.indices.filter { segments[it] == SEG_FAILED }

    companion object {
        const val SEG_FAILED = '\u2717'
    }
}
