/*
 * Preview view that, in cut-out mode, paints a backdrop frame under the image before the parent
 * draws the image. The backdrop uses the mosaic paint by default, or a solid color once one has
 * been set. After drawing, it hands the current and original visible frames to onDrawCallback, and
 * performClickCallback can take over clicks. Color changes go through setBackColor, which updates
 * the color paint and schedules a redraw.
 */
package app.photoeditor.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import preview.LookupPreviewController
import app.render.RenderSummaryStats

class MosaicImageView : LookupPreviewController {
    constructor(context: Context) : super(context) {
    }

    /**
     * NONE skips locking, which relies on the paint first being read on a single thread, as it is
     * in onDraw.
     */
    private val mosaicPaint by lazy(LazyThreadSafetyMode.NONE) {
        Paint().apply {
            isAntiAlias = true
            isDither = true
            isFilterBitmap = true
        }
    }
    private val backgroundColorPaint by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Paint().apply {
            isAntiAlias = true
            isDither = true
            isFilterBitmap = true
            postInvalidate()
        }
    }
    private val backgroundImagePaint by lazy(LazyThreadSafetyMode.NONE) {
        Paint().apply {
            isAntiAlias = true
            isDither = true
            isFilterBitmap = true
        }
    }

    var needMosaicBackground = true

    // -1000000 means no background color has been set
    internal var backColor = -1000000

    override fun onDraw(canvas: Canvas) {
        prepareDraw(drawConfig)
        if (cutOut) {
            if (backColor == -1000000) {
                // This frame is drawn before super.onDraw so the image lands on top of it. The
                // choice rests only on the sentinel, so a real color equal to -1000000 is drawn
                // with the mosaic paint.
                RenderSummaryStats.drawBitmapFrame(this, canvas, paintMosaic)
            } else {
                if (backColor != -1000000) {
                    RenderSummaryStats.drawBitmapFrame(this, canvas, paintBackgroundColor)
                }
            }
        }
        super.onDraw(canvas)
        try {
            // Runs after the image is drawn, and only when both frames are non-null. Anything the
            // callback throws is printed and swallowed so that drawing continues.
            RenderSummaryStats.runIfBothNonNull(bitmapVisibleFrame, bitmapOriginalVisibleFrame) { current, original ->
                onDrawCallback?.invoke(current, original)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private val paintMosaic get() = mosaicPaint

    private val paintBackgroundColor get() = backgroundColorPaint

    private val paintBackgroundImage get() = backgroundImagePaint

    fun setBackColor(color: Int) {
        this.backColor = color
        // Reading paintBackgroundColor creates the lazy paint on first use. Passing -1000000 sends
        // cut-out drawing back to the mosaic paint. postInvalidate may be called from any thread.
        paintBackgroundColor.color = backColor
        postInvalidate()
    }

    override fun performClick(): Boolean {
        // A callback result of true consumes the click and skips super, so the regular click
        // listener does not run. A false result or a null callback falls back to the default
        // handling.
        if (performClickCallback?.invoke() == true) {
            return true
        }
        return super.performClick()
    }

}
