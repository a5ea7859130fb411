/*
 * Copies each animated float value into the switch's thumbPosition and redraws the switch, so the
 * thumb follows the animation.
 */
package app.effects.gradient

import ai.photo.enhancer.photoclear.view.CustomizableSwitch
import android.animation.ValueAnimator

class SwitchAnimatorUpdateListener(
  val switchView: CustomizableSwitch,
) : ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animation: ValueAnimator) {
    // The animator must produce Float values, or this cast throws.
    switchView.thumbPosition = animation.animatedValue as Float
    switchView.invalidate()
  }
}
