/*
 * Draws the image clipped to a rounded rectangle that spans the whole view, and redraws it
 * whenever the corner radius is set.
 */
package com.jallavel.blurkit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.widget.ImageView

class RoundedImageView(context: Context) : ImageView(context) {

    private var cornerRadius: Float = 0f
    private val clipPath = Path()

    fun setCornerRadius(value: Float) {
        this.cornerRadius = value
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The path is rebuilt on every draw so it follows the current size and radius.
        clipPath.reset()
        clipPath.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), cornerRadius, cornerRadius, Path.Direction.CW)
        canvas.clipPath(clipPath)
        // The clip is applied before drawing, so the image stays inside the rounded corners.
        super.onDraw(canvas)
    }
}
