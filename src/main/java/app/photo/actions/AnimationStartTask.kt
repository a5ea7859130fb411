/*
 * Runs one of three UI tasks on a target chosen by mode. Mode 0 dismisses the result screen's
 * reward dialog if one exists, and the default delegates to Va_2.o. Mode 1 tilts a
 * FullNativeLoadView's spot view by the angle held in spotWidth and sizes it with trigonometry so
 * the tilted band spans the view. Then, once per view as guarded by pending, it starts an endless
 * linear sweep animator whose frames are handled by ValueUpdateListener.
 */
package app.photo.actions

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import ai.photo.enhancer.photoclear.pages.a_splash.welcomex.FullNativeLoadView
import android.animation.ValueAnimator
import android.text.TextUtils
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.ironsource.Va_2
import app.tasks3.ValueUpdateListener
import app.device.ScreenUtils
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

class AnimationStartTask(private val target: Any, private val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                val activity = target as NewResultShareActivity
                activity.rewardDialog?.dismissDialog()
            }
            1 -> {
                target as FullNativeLoadView
                val spotView = target.spotView
                val spotWidth = target.spotWidth
                if (spotView != null) {
                    // spotWidth is used as a rotation angle in degrees. In right-to-left locales
                    // (layout direction 1) it is negated so the band leans the other way.
                    spotView.rotation = if (TextUtils.getLayoutDirectionFromLocale(
                            target.context.resources.configuration.locales.get(0)
                        ) == 1
                    ) -spotWidth else spotWidth
                }
                val viewHeight = target.height
                ScreenUtils.statusBarHeight
                val widthDimension = ScreenUtils.dpToPx(target.context, 80.0f)
                // Band height is the view height plus three times the vertical rise of the 80dp
                // width at that angle. Example: 30 degrees, 80dp = 200px and a 600px view give
                // 0.5*200*3 + 600 = 900.
                val h1 = (sin(Math.toRadians(spotWidth.toDouble())) * widthDimension.toDouble() * 3 + viewHeight.toDouble()).toFloat()
                // pending makes the layout and animator setup run only once per view, so running
                // this task again does not start extra animators.
                if (!target.pending) {
                    target.pending = true
                    // Half the band's horizontal footprint: the width's horizontal part plus the
                    // slant across the full height. Example: 45 degrees, 200px and 600px give
                    // (141.4 + 600) / 2 ≈ 370.7.
                    val halfShift = (cos(Math.toRadians(spotWidth.toDouble())) * widthDimension.toDouble() +
                        tan(Math.toRadians(spotWidth.toDouble())) * viewHeight.toDouble()).toFloat() / 2.0f
                    val spotView2 = target.spotView
                    if (spotView2 != null) {
                        val lp = spotView2.layoutParams as ConstraintLayout.LayoutParams
                        lp.marginEnd = halfShift.toInt()
                        lp.height = h1.toInt()
                        // Top and bottom are constrained to the parent (id 0), so the taller band
                        // stays vertically centered.
                        lp.topToTop = 0
                        lp.bottomToBottom = 0
                        spotView2.layoutParams = lp
                    }
                    // Sweep across the view, mirrored for right-to-left layouts
                    val animator = if (TextUtils.getLayoutDirectionFromLocale(
                            target.context.resources.configuration.locales.get(0)
                        ) == 1
                    ) {
                        ValueAnimator.ofFloat(0.0f, -(halfShift * 2 + target.width))
                    } else {
                        // The travel distance covers both halves of the band plus the view width,
                        // so the band fully enters and fully leaves.
                        ValueAnimator.ofFloat(0.0f, halfShift * 2 + target.width)
                    }
                    animator.interpolator = LinearInterpolator()
                    animator.duration = 1000L
                    // Repeats forever (INFINITE) and restarts from 0 on each cycle (RESTART);
                    // nothing in this task stops it.
                    animator.repeatCount = -1
                    animator.repeatMode = 1
                    animator.addUpdateListener(ValueUpdateListener(target, animator))
                    animator.start()
                }
            }
            else -> {
                Va_2.o(target as Va_2)
            }
        }
    }
}
