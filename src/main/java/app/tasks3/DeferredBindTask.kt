/*
 * Runs one of three deferred calls chosen by kind, casting the target and both extra arguments to
 * the types that kind needs. WelcomeAdFragment posts kind 0 on the guide animation, so it runs
 * after layout has measured the views.
 */
package app.tasks3

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RWelcomeNative
import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.util.TextFitter
import com.airbnb.lottie.LottieAnimationView
import com.inmobi.media.xa_2

class DeferredBindTask(
    private val target: Any,
    private val first: Any,
    private val second: Any,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> with(target as LottieAnimationView) {
                val fragment = first as WelcomeAdFragment
                // The elvis binds before ==, so a missing title compares against 0. When the
                // animation's bottom matches the title's, the animation is centred and the title
                // is passed to TextFitter with the 12dp and 44dp sizes.
                if (bottom == fragment.titleView?.bottom ?: 0) {
                    val params = layoutParams as ConstraintLayout.LayoutParams
                    params.horizontalBias = 0.5f
                    // Reassigning layoutParams is what applies the changed bias.
                    layoutParams = params
                    fragment.titleView?.let { title ->
                        val activity = second as RWelcomeNative
                        TextFitter.applyTruncation(
                            title,
                            activity.resources.getDimensionPixelSize(R.dimen.I_12dp),
                            activity.resources.getDimensionPixelSize(R.dimen.I_44dp),
                            0
                        )
                    }
                }
            }
            1 -> xa_2.d(
                target as xa_2,
                first as String,
                second as String
            )
            else -> com.applovin.impl.sdk.m_2.a(
                target as com.applovin.impl.sdk.m_2<*>,
                first as com.applovin.impl.sdk.ad.b_2,
                second as Context
            )
        }
    }
}
