/*
 * Replaces the paint's typeface with a given Typeface when text is drawn or measured. Any style
 * the old typeface had that the new one lacks is faked with bold or skew flags on the paint.
 */
package com.valvotra.client

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan(family: String, private val newType: Typeface) : TypefaceSpan(family) {
    override fun updateDrawState(ds: TextPaint) = applyCustomTypeFace(ds, newType)
    override fun updateMeasureState(paint: TextPaint) = applyCustomTypeFace(paint, newType)
    private fun applyCustomTypeFace(paint: Paint, tf: Typeface) {
        // Example: an old style of BOLD_ITALIC (3) with a new style of BOLD (1) gives 3 and not 1
        // = 2, so only italic is faked, by skewing.
        val style = (paint.typeface?.style ?: Typeface.NORMAL) // original style
            .and(tf.style.inv())                // and not the style you want
        if (style and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }
        if (style and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }
        paint.typeface = tf
    }
}
