/*
 * Paints a circle centred in the view with a radius of half the width, shaded by a two-colour
 * radial gradient. The first colour holds solid out to 60% of the radius and then blends into the
 * second at the edge. The colours and stops are fixed at construction, and the shader is rebuilt
 * on each draw from the current size.
 */
package ai.photo.enhancer.photoclear.example

import ai.photo.enhancer.photoclear.StringFog
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

/**
 * Circle filled with a radial gradient, used as a background.
 */
class ExampleResultGradientView(
        context: Context, attrs: AttributeSet?
) : View(context, attrs, 0) {
    private var paint: Paint? = null
    private var colors: IntArray? = null
    private var positions: FloatArray? = null

    init {
        paint = Paint().apply {
            isAntiAlias = true
        }
        colors = intArrayOf(
            Color.parseColor(StringFog.decrypt("", "")),
            Color.parseColor(StringFog.decrypt("", ""))
        )
        positions = floatArrayOf(0.6f, 1f)
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        if (colors == null) {
            return
        }
        // A zero width would give a zero radius, which RadialGradient rejects, so drawing is
        // skipped.
        if (width != 0 && height != 0) {
            val cx = (width / 2).toFloat()
            val cy = (height / 2).toFloat()
            paint?.shader = RadialGradient(
                    cx,
                    cy,
                    width / 2f,
                    colors!!,
                    positions,
                    Shader.TileMode.CLAMP
            )
            // The radius depends on the width alone, so in a view wider than it is tall the circle
            // is cut off at the top and bottom.
            canvas.drawCircle(
                    (width / 2).toFloat(),
                    (height / 2).toFloat(),
                    width / 2f,
                    paint!!
            )
        }
    }
}
