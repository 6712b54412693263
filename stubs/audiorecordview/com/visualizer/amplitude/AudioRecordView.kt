/*
 * Stand-in for com.visualizer.amplitude.AudioRecordView, a recording visualiser that no registry
 * here serves. It has only the members the app calls: it keeps the latest amplitudes it is given
 * and draws each as a bar centred on the view, the newest at the right edge.
 */
package com.visualizer.amplitude

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class AudioRecordView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val amplitudes = ArrayList<Int>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#2E9E7D") }

    /** Adds one amplitude, 0 to 32767 as MediaRecorder.getMaxAmplitude gives it. */
    fun update(amplitude: Int) {
        amplitudes.add(amplitude)
        if (amplitudes.size > MAX_BARS) amplitudes.removeAt(0)
        invalidate()
    }

    /** Forgets every amplitude, for the next recording. */
    fun recreate() {
        amplitudes.clear()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val barWidth = width / MAX_BARS.toFloat()
        amplitudes.forEachIndexed { i, amplitude ->
            val barHeight = height * (amplitude / MAX_AMPLITUDE).coerceIn(MIN_BAR, 1f)
            val left = width - (amplitudes.size - i) * barWidth
            canvas.drawRect(left, (height - barHeight) / 2, left + barWidth * 0.6f, (height + barHeight) / 2, paint)
        }
    }

    private companion object {
        const val MAX_BARS = 60
        const val MAX_AMPLITUDE = 32767f
        const val MIN_BAR = 0.02f
    }
}
