/*
 * Draws two circles centred in the view, an outer one and then an inner one over it. Each is
 * filled with a radial gradient built from its own four-colour array and the shared stops. A
 * circle's radius is its progress times half the view width, so progress 1 spans the full width.
 * The shaders are rebuilt in every onDraw because their centre and radius depend on that radius.
 */
package ai.photo.enhancer.photoclear.pages.a_splash.language

import app.request.StringDecoder

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import kotlin.math.sin

/**
 * Only the two-argument constructor exists, so the view can be inflated from XML and always uses
 * default style attribute 0.
 */
class GuideRippleAnimView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {

    /**
     * Overwritten in every onDraw from the matching progress, so it only holds the last drawn
     * radius.
     */
    private var innerRadius:Float? = null
    private var outerRadius:Float? = null
    /**
     * Null makes onDraw skip everything and 0 skips just this circle; for example 0.5 on a 400 px
     * wide view gives a radius of 100.
     */
    private var innerProgress:Float? = null
    private var outerProgress:Float? = null

    private var animating:Boolean = false

    /**
     * Reused across frames; only their shaders are replaced on each draw.
     */
    private var innerPaint: Paint? = Paint()
    private var outerPaint: Paint? = Paint()

    private var innerColors:IntArray? = null
    private var outerColors:IntArray? = null
    private var colorStops:FloatArray? = null

    init {
        innerPaint?.isAntiAlias = true
        outerPaint?.isAntiAlias = true

        innerColors = intArrayOf(
            Color.parseColor(StringDecoder.q("", "")),
            Color.parseColor(StringDecoder.q("", "")),
            Color.parseColor(StringDecoder.q("", "")),
            Color.parseColor(StringDecoder.q("", ""))
        )

        outerColors = intArrayOf(
            Color.parseColor(StringDecoder.q("", "")),
            Color.parseColor(StringDecoder.q("", "")),
            Color.parseColor(StringDecoder.q("", "")),
            Color.parseColor(StringDecoder.q("", ""))
        )

        // One stop per colour; past 0.75 the last colour holds, because CLAMP extends the edge
        // colour outward.
        colorStops = floatArrayOf(0.0f, 0.25f, 0.5f, 0.75f)
    }


    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        if (innerColors==null || colorStops==null) {
            return
        }
        innerProgress?:return
        outerProgress?:return

        // Exact float comparison; with the default blend mode, drawing TRANSPARENT leaves the
        // canvas unchanged.
        if (innerProgress== ZERO_PROGRESS &&
            outerProgress== ZERO_PROGRESS) {
            canvas.drawColor(Color.TRANSPARENT)
            return;
        }

        // Integer division comes first, so a 401 px wide view gives a centre x of 200.0.
        val cx = (width / 2).toFloat()
        val cy = (height / 2).toFloat()

        innerRadius = innerProgress!!*(width/2).toFloat()
        outerRadius = outerProgress!!*(width/2).toFloat()

        // The gradient centre is shifted up and to the left of the circle centre
        if (outerProgress!= ZERO_PROGRESS) {
            // The gradient radius is twice the circle radius, for example a circle of radius 100
            // gets a gradient of radius 200 with colour stops 50, 100 and 150 px from its centre.
            outerPaint?.shader = RadialGradient(
                (cx-sin(45.0)*outerRadius!!).toFloat(),
                (cy-sin(45.0)*outerRadius!!).toFloat(),
                outerRadius!!*2,
                outerColors!!, colorStops, Shader.TileMode.CLAMP)
            // Drawn before the inner circle so the inner circle paints over its middle.
            canvas.drawCircle(
                (width / 2).toFloat(),
                (height / 2).toFloat(),
                outerRadius!!,
                outerPaint!!
            )
        }

        if (innerProgress!= ZERO_PROGRESS) {
            innerPaint?.shader = RadialGradient(
                (cx-sin(45.0)*innerRadius!!).toFloat(),
                (cy-sin(45.0)*innerRadius!!).toFloat(),
                innerRadius!!*2,
                innerColors!!, colorStops, Shader.TileMode.CLAMP)
            canvas.drawCircle(
                (width / 2).toFloat(),
                (height / 2).toFloat(),
                innerRadius!!,
                innerPaint!!
            )
        }
    }

    companion object {
        private const val ZERO_PROGRESS = 0f
    }

}
