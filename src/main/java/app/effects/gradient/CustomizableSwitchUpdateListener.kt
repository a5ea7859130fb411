/*
 * Moves a CustomizableSwitch thumb on each animation frame. The animator's current value, cast to
 * Float, becomes thumbPosition, and the view is invalidated so it redraws.
 */
package app.effects.gradient

import ai.photo.enhancer.photoclear.view.CustomizableSwitch
import android.animation.ValueAnimator
import ui.textfield.CastUtils

class CustomizableSwitchUpdateListener(val switchView: CustomizableSwitch)
    : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        switchView.run {
            thumbPosition = CastUtils.requireAnimatedValue(animation, "it", "null cannot be cast to non-null type kotlin.Float") as Float
            invalidate()
        }
    }
}
