/*
 * Clears the switch's locked flag when its animation ends. Android also calls onAnimationEnd after
 * a cancel, so a cancelled animation unlocks the switch too.
 */
package app.effects.gradient

import ai.photo.enhancer.photoclear.view.CustomizableSwitch
import android.animation.Animator

class SwitchEndClearListener(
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
