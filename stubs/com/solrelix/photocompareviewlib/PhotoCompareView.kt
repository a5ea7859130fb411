// Stand-in for the photo compare view library com.solrelix.photocompareviewlib (not served):
// shows the before image left of the compare line and the after image right of it.
// b = set the two image files.
package com.solrelix.photocompareviewlib

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import java.io.File

open class PhotoCompareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    /** Told when the compare line moves, with its position as a fraction of the width. */
    fun interface OnCompareListener {
        fun onCompare(percent: Float)
    }

    @JvmField var beforeBitmap: Bitmap? = null
    @JvmField var afterBitmap: Bitmap? = null
    @JvmField var beforeDrawable: Drawable? = null
    @JvmField var afterDrawable: Drawable? = null
    @JvmField var sliderBitmap: Bitmap? = null
    @JvmField var onCompareListener: OnCompareListener? = null

    private var linePercent = 0.5f
    private val dst = RectF()

    /** Shows [before] and [after]; a file that cannot be decoded leaves its side empty. */
    fun b(before: File, after: File) {
        beforeBitmap = BitmapFactory.decodeFile(before.absolutePath)
        afterBitmap = BitmapFactory.decodeFile(after.absolutePath)
        invalidate()
    }

    /** Moves the compare line to [percent] of the width (0 to 1). */
    fun setCompareLinePercent(percent: Float) {
        linePercent = percent.coerceIn(0f, 1f)
        onCompareListener?.onCompare(linePercent)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        dst.set(0f, 0f, width.toFloat(), height.toFloat())
        val lineX = width * linePercent
        afterBitmap?.let {
            canvas.save()
            canvas.clipRect(lineX, 0f, width.toFloat(), height.toFloat())
            canvas.drawBitmap(it, Rect(0, 0, it.width, it.height), dst, null)
            canvas.restore()
        }
        beforeBitmap?.let {
            canvas.save()
            canvas.clipRect(0f, 0f, lineX, height.toFloat())
            canvas.drawBitmap(it, Rect(0, 0, it.width, it.height), dst, null)
            canvas.restore()
        }
    }
}
