/*
 * Fills the area between a downward-curving quadratic edge and the bottom of the view with one
 * color, giving a wave-shaped top.
 */
package androidx.appcompat.app.r

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class BezierCurveView : View {


    private var wavePaint: Paint? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    init {
        wavePaint = Paint()
        wavePaint?.isAntiAlias = true
        // Color resource of the curve background.
        wavePaint?.color = resources.getColor(2131100872)
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        if(wavePaint==null){
            wavePaint = Paint()
            wavePaint?.isAntiAlias = true
            wavePaint?.color = resources.getColor(2131100872)
        }

        val wavePath = Path()
        wavePath.moveTo(0F,  height * (1 - 0.26F))
        // The endpoints sit at 74% of the height and the control point at 126%, so the curve's
        // midpoint lands exactly on the bottom edge: (0.74 + 2×1.26 + 0.74) / 4 = 1. For height
        // 100, the edge runs from y=74 at the sides down to y=100 at the centre.
        wavePath.quadTo((width / 2).toFloat(), height * (1 + 0.26F), width.toFloat(), height * (1 - 0.26F))
        wavePath.lineTo(width.toFloat(), height.toFloat())
        wavePath.lineTo(0F, height.toFloat())
        wavePath.lineTo(0F,  height * (1 - 0.26F))
        canvas.drawPath(wavePath, wavePaint!!)
    }
}
