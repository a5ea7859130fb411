/*
 * Runs when the last pulse ends. It builds four 500 ms decelerating ring animators on rippleView
 * and starts the first two together. Then it hides every pulse image except pulseImage5, which is
 * passed to Ug after a delay. ro1's RingStepListener receives ro2 and ro3, and ro2's
 * RingFinishListener receives an OwnerHolder wrapping the dialog.
 */
package app.animation.ripple

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Handler
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.app.r.StarRippleView
import androidx.appcompat.widget.AppCompatImageView
import com.ironsource.Ug
import starripple.InnerRingUpdateListener
import starripple.MiddleRingUpdateListener
import starripple.OuterRingUpdateListener
import starripple.RingFadeUpdateListener
import starripple.RingStepListener
import starripple.RingFinishListener

class RippleEndListener(private val owner: RatingDialog) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {

        // When rippleView is null, no ring animators are built, but the pulse image loop below
        // still runs.
        owner.rippleView?.apply {
            val holder = OwnerHolder(owner)

            val ro0 = ValueAnimator.ofFloat(0.45f, 0.67f)
            val ro1 = ValueAnimator.ofFloat(0.3f, 1.0f)
            val ro2 = ValueAnimator.ofFloat(0.45f, 0.67f)
            val ro3 = ValueAnimator.ofFloat(0.67f, 1.0f)

            ro1.duration = 500
            ro1.interpolator = DecelerateInterpolator()
            ro2.duration = 500
            ro2.interpolator = DecelerateInterpolator()
            ro3.duration = 500
            ro3.interpolator = DecelerateInterpolator()
            ro0.duration = 500
            ro0.interpolator = DecelerateInterpolator()

            ro0.addUpdateListener(InnerRingUpdateListener(this))
            ro1.addUpdateListener(MiddleRingUpdateListener(this))
            ro2.addUpdateListener(OuterRingUpdateListener(this))
            ro3.addUpdateListener(RingFadeUpdateListener(this, 0))

            // ro2 and ro3 are never started in this method; they are only handed to
            // RingStepListener.
            ro1.addListener(RingStepListener(this, ro2, ro3))
            ro2.addListener(RingFinishListener(this, holder))

            ro0.start()
            ro1.start()
        }

        // Matching uses equality against pulseImage5. That image is not hidden; instead
        // Ug(pulseImage, 1) is posted 500 ms later. Every other image becomes INVISIBLE, so it
        // keeps its layout space.
        for (pulseImage in owner.pulseImages) {
            when (pulseImage) {
                owner.pulseImage5 -> {

                    Handler().postDelayed(
                        Ug(
                            pulseImage,
                            1
                        ),
                        500
                    )

                }

                else -> {
                    pulseImage.visibility = View.INVISIBLE
                }
            }
        }

    }

    /**
     * Wraps the dialog in the obj field so RingFinishListener gets the holder rather than the
     * dialog itself.
     */
    internal class OwnerHolder(owner: RatingDialog) {
        val obj = owner
    }
}
