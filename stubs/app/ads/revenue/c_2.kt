// Stand-in for androidx.cardview's package-private RoundRectDrawable (shrunk names): a rounded
// rectangle filled with the card colour, inset by the shadow padding when asked to.
package app.ads.revenue

import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

class c_2(background: ColorStateList?, radius: Float) : Drawable() {
    /** Corner radius. */
    @JvmField var a: Float = radius
    /** Shadow padding (the card's max elevation). */
    @JvmField var e: Float = 0f
    /** Inset the rectangle by the padding (use compat padding). */
    @JvmField var f: Boolean = false
    /** Inset for the rounded corners too (prevent corner overlap). */
    @JvmField var g: Boolean = true

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val boundsF = RectF()
    private val boundsI = Rect()

    init {
        paint.color = background?.defaultColor ?: 0
    }

    /** Recomputes the drawn rectangle from [bounds], or from the drawable's bounds when null. */
    fun b(bounds: Rect?) {
        val r = bounds ?: getBounds()
        boundsF.set(r.left.toFloat(), r.top.toFloat(), r.right.toFloat(), r.bottom.toFloat())
        boundsI.set(r)
        if (f) {
            val vInset = d_2.b(e, a, g)
            val hInset = d_2.a(e, a, g)
            boundsI.inset(Math.ceil(hInset.toDouble()).toInt(), Math.ceil(vInset.toDouble()).toInt())
            boundsF.set(boundsI)
        }
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        b(bounds)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRoundRect(boundsF, a, a, paint)
    }

    override fun getOutline(outline: Outline) {
        outline.setRoundRect(boundsI, a)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
