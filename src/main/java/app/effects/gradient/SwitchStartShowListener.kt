/*
 * Sets the switch's locked flag when its animation starts. The flag stays set until another
 * listener clears it, for example when the animation ends.
 */
package app.effects.gradient

import ai.photo.enhancer.photoclear.view.CustomizableSwitch
import android.animation.Animator

class SwitchStartShowListener(
  val switchView: CustomizableSwitch,
) : Animator.AnimatorListener {
  override fun onAnimationStart(animation: Animator) {
    switchView.locked = true
  }

  override fun onAnimationEnd(animation: Animator) {
  }

  override fun onAnimationCancel(animation: Animator) {
  }

  override fun onAnimationRepeat(animation: Animator) {
  }
}
