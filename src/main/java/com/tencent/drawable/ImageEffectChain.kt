package com.tencent.drawable

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import java.io.File

/**
 * Builds a drawable from an image file that, like a nine-patch, stretches only the given middle
 * parts of the image and keeps the edges around them as they are.
 */
class ImageEffectChain(private val resources: Resources) {
    private var source: File? = null
    private var horizontal = Fraction(0f, 1f)
    private var vertical = Fraction(0f, 1f)

    fun setSource(file: File) = apply { source = file }

    fun setHorizontalStretch(fraction: Fraction) = apply { horizontal = fraction }

    fun setVerticalStretch(fraction: Fraction) = apply { vertical = fraction }

    /** Null when the file can't be read as an image. */
    fun build(): Drawable? {
        val bitmap = BitmapFactory.decodeFile(source?.path ?: return null) ?: return null
        bitmap.density = resources.displayMetrics.densityDpi
        return StretchDrawable(bitmap, horizontal, vertical)
    }

    private class StretchDrawable(private val bitmap: Bitmap, private val h: Fraction, private val v: Fraction) : Drawable() {
        private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

        override fun draw(canvas: Canvas) {
            val w = bitmap.width
            val ht = bitmap.height
            val sx = intArrayOf(0, (w * h.start).toInt(), (w * h.end).toInt(), w)
            val sy = intArrayOf(0, (ht * v.start).toInt(), (ht * v.end).toInt(), ht)
            val b = bounds
            val dx = intArrayOf(b.left, b.left + sx[1], b.right - (w - sx[2]), b.right)
            val dy = intArrayOf(b.top, b.top + sy[1], b.bottom - (ht - sy[2]), b.bottom)
            for (i in 0..2) for (j in 0..2) {
                canvas.drawBitmap(bitmap, Rect(sx[i], sy[j], sx[i + 1], sy[j + 1]), Rect(dx[i], dy[j], dx[i + 1], dy[j + 1]), paint)
            }
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity() = PixelFormat.TRANSLUCENT

        override fun getIntrinsicWidth() = bitmap.width

        override fun getIntrinsicHeight() = bitmap.height
    }
}
