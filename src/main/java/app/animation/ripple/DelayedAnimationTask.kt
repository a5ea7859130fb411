/*
 * Runnable whose mode picks one of two jobs: mode 0 plays a chain of pulse animations on a
 * RatingDialog, and any other mode updates a CropView's state and runs a CropViewTask. In mode 0,
 * five animators share one setup; each pulse listener starts the next animator, and the last one
 * feeds GradientTickListener and hands off to RippleEndListener when it ends. The target is cast
 * by mode, so a target that does not match its mode throws ClassCastException.
 */
package app.animation.ripple

import android.animation.ValueAnimator
import android.view.KeyEvent
import android.view.animation.DecelerateInterpolator
import app.effects.gradient.GradientTickListener
import cropview.CropState
import cropview.CropView
import cropview.CropViewTask
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class DelayedAnimationTask constructor(
    private val target: KeyEvent.Callback,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                (target as RatingDialog).apply {
                    // Each pulse grows from 0.4 to an overshoot of 1.4 and then settles at 1. With
                    // deceleration, the 1.4 peak comes well before the halfway mark of the 500 ms.
                    val startScale = 0.4f
                    val midScale = 1.4f
                    val endScale = 1f

                    val scaleAnimation0 =
                        ValueAnimator.ofFloat(startScale, midScale, endScale).apply {
                            interpolator = DecelerateInterpolator()
                            duration = 500
                        }
                    // The clones copy the values, duration and interpolator. They get no listeners
                    // because listeners are added only after cloning, so each animator has just
                    // its own.
                    val scaleAnimation1 = scaleAnimation0.clone() as ValueAnimator
                    val scaleAnimation2 = scaleAnimation0.clone() as ValueAnimator
                    val scaleAnimation3 = scaleAnimation0.clone() as ValueAnimator
                    val scaleAnimation4 = scaleAnimation0.clone() as ValueAnimator

                    // Each listener holds its own animator and the next one, so only
                    // scaleAnimation0 is started by hand and the rest follow in order.
                    scaleAnimation0.addUpdateListener(PulseImage1ScaleListener(this, scaleAnimation0, scaleAnimation1))
                    scaleAnimation1.addUpdateListener(PulseImage2ScaleListener(this, scaleAnimation1, scaleAnimation2))
                    scaleAnimation2.addUpdateListener(PulseImage3ScaleListener(this, scaleAnimation2, scaleAnimation3))
                    scaleAnimation3.addUpdateListener(PulseImage4ScaleListener(this, scaleAnimation3, scaleAnimation4))
                    scaleAnimation4.addUpdateListener(GradientTickListener(this, 1))
                    scaleAnimation4.addListener(RippleEndListener(this))

                    scaleAnimation0.start()

                }
            }

            else -> {
                (target as CropView).apply {
                    // The new CropState carries hasChanged and 2. If cropState is null this step
                    // is skipped, but the task below still launches.
                    cropState?.value = CropState(hasChanged, 2)
                    // The launch runs on the main dispatcher, and invoke receives the coroutine
                    // scope.
                    MainScope().launch {
                        CropViewTask(this@apply).invoke(this)
                    }
                }
            }
        }

    }

}
