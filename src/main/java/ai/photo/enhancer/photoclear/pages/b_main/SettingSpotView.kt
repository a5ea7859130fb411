/*
 * Draws a slanted glint band that sweeps across the shape of sourceBitmap as progress goes from 0
 * to 1. On each frame the band is filled into an offscreen glow bitmap, sourceBitmap is copied
 * into an offscreen mask bitmap, and the glow is composited onto the mask with SRC_IN. The glow
 * therefore survives only over the source's opaque pixels, and only that result reaches the
 * screen. Nothing is drawn until sourceBitmap is assigned, and a size change discards every cached
 * bitmap, sourceBitmap included.
 */
package ai.photo.enhancer.photoclear.pages.b_main

import ai.photo.enhancer.photoclear.DisplayMetricsHelper
import app.request.StringDecoder as EncodedStrings
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class SettingSpotView(context: Context, attrs: AttributeSet?) : View(context, attrs, DEFAULT_FLAGS) {

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    var glowPaint: Paint? = Paint()
    var bitmapPaint: Paint? = Paint()
    var maskPaint: Paint? = Paint()

    var spotPath: Path? = null
    var sourceBitmap: Bitmap? = null
    var maskBitmap: Bitmap? = null
    var glowBitmap: Bitmap? = null

    var maskCanvas: Canvas? = null
    var glowCanvas: Canvas? = null

    var lastWidth = 0
    var lastHeight = 0

    /**
     * At 0 the band lies wholly left of the view and at 1 wholly right of it; see the path math
     * below.
     */
    var progress = 0F

    init {
        glowPaint?.isAntiAlias = true
        glowPaint?.strokeWidth = (DisplayMetricsHelper.get("", "", context).density * 10F + 0.5).toInt().toFloat()
        maskPaint?.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // lastWidth and lastHeight start at 0, so this reset also runs on the first sized draw and
        // recycles any sourceBitmap assigned before it. The reset is posted, so the current frame
        // still uses the old bitmaps, and its invalidate triggers a redraw that allocates bitmaps
        // at the new size.
        if (lastWidth != width || lastHeight != height) {
            lastWidth = width
            lastHeight = height
            post {
                if (sourceBitmap != null) {
                    sourceBitmap!!.recycle()
                    sourceBitmap = null
                }
                maskBitmap?.recycle()
                glowBitmap?.recycle()

                maskCanvas?.setBitmap(null)
                glowCanvas?.setBitmap(null)

                maskCanvas = null
                glowCanvas = null

                maskBitmap = null
                glowBitmap = null

                invalidate()
            }
        }
        val gradient = glowPaint ?: return
        val bitmapPaint = bitmapPaint ?: return
        val maskPaint = maskPaint ?: return
        if (sourceBitmap == null) {
            return
        }
        if (maskBitmap == null) {
            maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        }
        // Each canvas is created once per bitmap and reused across frames until a resize drops it.
        val tempMask = maskCanvas ?: Canvas(maskBitmap!!).also {
            maskCanvas = it
        }
        if (glowBitmap == null) {
            glowBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        }
        val tempGlow = glowCanvas ?: Canvas(glowBitmap!!).also {
            glowCanvas = it
        }

        val path = spotPath ?: Path().also {
            spotPath = it
        }

        // Both reused bitmaps must be cleared, or earlier band positions would remain visible.
        tempMask.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        tempGlow.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        // With x = (width + 2·height) × progress and h = height, the fill is the parallelogram
        // (x−h,0), (x−2h,h), (x−h,h), (x,0); the first lineTo from the origin only runs along the
        // top edge. For width 300, height 50 and progress 0.5, x = 200 and the corners are
        // (150,0), (100,50), (150,50), (200,0); progress 0 puts the band at −100..0 and progress 1
        // at 300..400.
        path.reset()
        path.lineTo((width + height * 2) * progress, 0F)
        path.lineTo((width + height * 2) * progress - height, 0F)
        path.lineTo((width + height * 2) * progress - height * 2, height.toFloat())
        path.lineTo((width + height * 2) * progress - height, height.toFloat())
        path.lineTo((width + height * 2) * progress, 0F)
        // The gradient axis runs perpendicular to the band's slanted edges, from its left edge to
        // its right edge, so the two colors blend across the band's width; with the numbers above
        // it runs from (125,25) to (150,50).
        glowPaint?.shader = LinearGradient(
            ((width + height * 2) * progress - height * 1.5).toFloat(), (height / 2).toFloat(),
            (width + height * 2) * progress - height, height.toFloat(),
            Color.parseColor(EncodedStrings.decode("", "")),
            Color.parseColor(EncodedStrings.decode("", "")),
            Shader.TileMode.CLAMP
        )

        tempMask.drawBitmap(sourceBitmap!!, 0F, 0F, bitmapPaint)
        tempGlow.drawPath(path, gradient)
        // SRC_IN keeps the glow only where the mask already holds source pixels, scaled by their
        // alpha, and replaces the source colors there.
        tempMask.drawBitmap(glowBitmap!!, 0F, 0F, maskPaint)

        // The mask result is drawn into a separate layer that restoreToCount composites back onto
        // the view's canvas.
        val layerId = canvas.saveLayer(0F, 0F, width.toFloat(), height.toFloat(), null)

        canvas.drawBitmap(maskBitmap!!, 0F, 0F, null)

        canvas.restoreToCount(layerId)
    }

}
