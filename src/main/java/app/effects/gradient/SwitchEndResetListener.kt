/*
 * Clears the switch's locked flag once the animation ends. Because Android calls onAnimationEnd
 * after onAnimationCancel, a cancelled animation also unlocks the switch.
 */
package app.effects.gradient

import ai.photo.enhancer.photoclear.view.CustomizableSwitch
import android.animation.Animator

class SwitchEndResetListener(
  val switchView: CustomizableSwitch,
) : Animator.AnimatorListener {
  override fun onAnimationStart(animation: Animator) {
  }

  override fun onAnimationEnd(animation: Animator) {
    switchView.locked = false
  }

  override fun onAnimationCancel(animation: Animator) {
  }

  override fun onAnimationRepeat(animation: Animator) {
  }
}
