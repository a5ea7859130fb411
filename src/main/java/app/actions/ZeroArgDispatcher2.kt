/*
 * Handles zero-argument callbacks keyed by kind, and unlike the one-argument dispatchers, some
 * branches return a value. Kind 0 returns an int extra and kind 6 returns a view found by id. The
 * other branches start an activity, refresh a face fragment listener, delegate to static helpers,
 * run a Runnable, or build a chain of alpha animators on a ViewUtils target.
 */
package app.actions

import ai.photo.enhancer.photoclear.RTerm
import ai.photo.enhancer.photoclear.avatar.a_select.SelectActivity
import ai.photo.enhancer.photoclear.avatar.b_iap.AIAvatarIapActivity
import android.animation.ValueAnimator
import android.content.Intent
import android.view.animation.DecelerateInterpolator
import com.solrelix.croprotateperspectivelib.widgets.StaticRulerView
import app.anim.AlphaUpdateListener
import app.home.FadeOutEndListener
import app.home.PulseUpdateListener
import app.home.PulseUpdateListener2
import app.home.ViewUtils
import app.photo.ui2.FaceFragment
import com.inmobi.media.Ql
import com.inmobi.media.lj
import scale.ScaleRulerLayout

/**
 * Zero-argument callbacks grouped in one class; [kind] selects the action run on [target].
 */
class ZeroArgDispatcher2(
    val target: Any,
    val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            // Returns -1 when the intent has no such extra.
            0 -> (target as SelectActivity)
                .intent.getIntExtra("edks_o", -1)

            // Starts RTerm with the IAP activity as context and returns Unit.
            1 -> (target as AIAvatarIapActivity)
                .let { it.startActivity(Intent(it, RTerm::class.java)) }

            2 -> {
                val fc = (target as FaceFragment).listener
                // Nothing happens when no listener is set.
                fc?.refresh()
                Unit
            }

            3 -> Ql.d(target as Ql)

            4 -> lj.c(target as lj)

            // Chained pulse animation: fade in, fade out, fade in again, then back to fade out
            5 -> {
                val vh = target as ViewUtils
                // fadeIn runs from 0.3 to 0.8 over 500 ms after a 300 ms delay, so it ends 800 ms
                // after start.
                val fadeIn = ValueAnimator.ofFloat(0.3f, 0.8f)
                fadeIn.startDelay = 300
                fadeIn.interpolator = DecelerateInterpolator()
                fadeIn.duration = 500
                fadeIn.addUpdateListener(PulseUpdateListener(vh))

                val pulseOut = ValueAnimator.ofFloat(0.8f, 0.0f)
                pulseOut.startDelay = 300
                pulseOut.interpolator = DecelerateInterpolator()
                pulseOut.duration = 800
                pulseOut.addUpdateListener(AlphaUpdateListener(vh, 1))

                val fadeIn2 = ValueAnimator.ofFloat(0.0f, 0.8f)
                fadeIn2.startDelay = 300
                fadeIn2.interpolator = DecelerateInterpolator()
                fadeIn2.duration = 800
                fadeIn2.addUpdateListener(PulseUpdateListener2(vh))

                // Each animator gets a FadeOutEndListener holding the next one in the chain.
                // fadeIn2 points back to pulseOut, so those two form a cycle, and only fadeIn is
                // started here.
                fadeIn.addListener(FadeOutEndListener(pulseOut))
                pulseOut.addListener(FadeOutEndListener(fadeIn2))
                fadeIn2.addListener(FadeOutEndListener(pulseOut))

                fadeIn.start()
                Unit
            }

            // Returns the ruler view with the progress id, or null if the layout has none.
            6 -> (target as ScaleRulerLayout).findViewById<StaticRulerView>(
                ai.photo.enhancer.photoclear.R.id.progress
            )

            else -> (target as Runnable).run()
        }
    }
}
