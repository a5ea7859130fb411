/*
 * Passes the same rect to onUpdate on each frame; nothing is read from the animator, so each
 * frame's values come only from rect.
 */
package app.crop.animation

import android.animation.ValueAnimator
import app.editfilter.ViewCallbackFunction
import com.lanbetec.photoeditor.croprotateperspective.crop.model.AnimatableRectF

internal class RectAnimationUpdater(
    val onUpdate: ViewCallbackFunction,
    val rect:     AnimatableRectF,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(anim: ValueAnimator) {
        onUpdate.invoke(rect)
    }

}
