/*
 * Moves the crop view's image up or down each frame so that the edge picked by direction sits at
 * the animated value, and shares that edge's position from before the move through the float
 * reference.
 */
package app.animation2

import android.animation.ValueAnimator
import ui.textfield.CastUtils
import kotlin.jvm.internal.Ref

class VerticalShiftListener : ValueAnimator.AnimatorUpdateListener {
    private val lastOffset: Ref.FloatRef
    private val host: FaceCropView
    private val direction: Float

    constructor(lastOffset: Ref.FloatRef, host: FaceCropView, direction: Float) {
        this.lastOffset = lastOffset
        this.host = host
        this.direction = direction
    }

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val offset: Float = CastUtils.requireAnimatedValue(animator, "it", "null cannot be cast to non-null type kotlin.Float") as Float
        // A positive direction tracks the bottom edge, and zero or negative tracks the top; a null
        // edge throws here.
        val last: Float = (if (direction > 0) host.imageBottom else host.imageTop)!!
        lastOffset.element = last
        // Translating by the gap puts the edge on the value: for example, a value of 300 with the
        // edge at 340 shifts the image by -40.
        host.imageMatrix.postTranslate(0F, offset - last)
        host.updateImageBounds(1f)
    }
}
