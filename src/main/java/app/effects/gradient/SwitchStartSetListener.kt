/*
 * Sets the switch's locked flag as soon as its animation starts. Nothing here clears it again; a
 * separate end listener has to do that.
 */
package app.effects.gradient

import ai.photo.enhancer.photoclear.view.CustomizableSwitch
import android.animation.Animator

class SwitchStartSetListener(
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
