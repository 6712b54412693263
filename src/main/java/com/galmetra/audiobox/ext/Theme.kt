/*
 * Color and tint helpers. Context getters read app color resources, Int extensions derive contrast
 * and alpha variants, and the Drawable, ImageView and View extensions apply them. Tinting uses
 * SRC_IN, so the color replaces every opaque pixel and keeps the source's shape. Drawables are
 * mutated before a filter is set, so the change stays off other users of the same cached drawable
 * state.
 */
package com.galmetra.audiobox.ext

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.graphics.ColorUtils

import com.galmetra.audiobox.R

fun Context.brandColor() = getColor(R.color.color_primary)

fun Context.brandColorDark() = getColor(R.color.color_primary_dark)

fun Context.textColor() = getColor(R.color.mint_ink)

fun Context.backgroundColor() = getColor(R.color.mint_bg)

fun Context.secondaryTextColor() = textColor().adjustAlpha(0.6f)

/**
 * Luminance above 0.5 counts as light and gets dark gray; anything else gets white.
 */
fun Int.contrastColor() = if (ColorUtils.calculateLuminance(this) > 0.5) Color.parseColor("#333333") else Color.WHITE

/**
 * Only the alpha channel is scaled and RGB is kept; for example an opaque color with factor 0.6
 * gets alpha round(255 * 0.6) = 153.
 */
fun Int.adjustAlpha(factor: Float): Int {
    val alpha = Math.round(Color.alpha(this) * factor)
    val red = Color.red(this)
    val green = Color.green(this)
    val blue = Color.blue(this)
    return Color.argb(alpha, red, green, blue)
}

fun Drawable.tint(color: Int): Drawable {
    val drawable = mutate()
    drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    return drawable
}

fun Resources.tintedDrawable(drawableId: Int, color: Int, alpha: Int = 255): Drawable {
    val drawable = getDrawable(drawableId, null).mutate()
    drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    drawable.alpha = alpha
    return drawable
}

/**
 * Recurses into nested ViewGroups so every TextView in the tree gets the ink color, whatever its
 * depth.
 */
fun Context.updateTextColors(viewGroup: ViewGroup) {
    val textColor = textColor()

    for (i in 0 until viewGroup.childCount) {
        val view = viewGroup.getChildAt(i)
        if (view is ViewGroup) {
            updateTextColors(view)
        } else if (view is TextView) {
            view.setTextColor(textColor)
        }
    }
}

fun View.setupClickableBackground() {
    background = resources.getDrawable(R.drawable.selector_clickable, null)
}

fun View.setupClickableBackground(context: Context) {
    setupClickableBackground()
}

/**
 * A stroke is added only when the fill equals the background, so a swatch that matches its
 * surroundings still shows an outline. That outline is 2 pixels of the background's contrast color
 * at half its alpha.
 */
fun ImageView.setFillWithStroke(fillColor: Int, backgroundColor: Int, drawRectangle: Boolean = false) {
    GradientDrawable().apply {
        shape = if (drawRectangle) GradientDrawable.RECTANGLE else GradientDrawable.OVAL
        setColor(fillColor)
        if (backgroundColor == fillColor) {
            val strokeWidth = 2
            val strokeColor = backgroundColor.contrastColor().adjustAlpha(0.5f)
            setStroke(strokeWidth, strokeColor)
        }

        // Inside apply, background resolves to the ImageView's property, so this sets the finished
        // shape as the view's background.
        background = this
    }
}

/**
 * The SRC_IN filter goes on the current drawable's mutated copy and on the view itself, so the
 * view-level filter also covers a drawable set later.
 */
fun ImageView.tint(color: Int) {
    drawable?.mutate()?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    setColorFilter(color, PorterDuff.Mode.SRC_IN)
}
