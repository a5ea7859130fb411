/*
 * Runs one small deferred UI or GL action, chosen by kind, against a target that it casts to the
 * type that kind expects. Kinds 0 to 6 each have their own branch, and any other kind is treated
 * as a NewProcessActivity. A target of the wrong type for its kind throws ClassCastException when
 * run.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.beautylib.strategy.SkinBeautifyProcessingStrategy
import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import ai.photo.enhancer.photoclear.pages.a_splash.SplashActivity
import ai.photo.enhancer.photoclear.pages.d_iap.AIapActivity
import android.opengl.GLES20
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.device.DisplayUtils
import com.applovin.impl.p2_2
import com.applovin.impl.sdk.network.b_2
import gpu.ColorAdjustFilter as GlColorFilter
import androidx.core.widget.NestedScrollView

class DeferredActionRunnable2(
    val target: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        when(kind) {
            0->{
                (target as AiPortraitResultActivity).guideGroup.value?.visibility = View.GONE
            }
            1->{
                val a = target as SplashActivity
                // lineCount is only meaningful after the TextView has been laid out, so this
                // branch must run after layout. It widens both side margins to 24dp only when the
                // splash text wraps onto two or more lines.
                a.splashText?.let { v ->
                    if (v.lineCount > 1) {
                        val lp = v.layoutParams as ConstraintLayout.LayoutParams
                        lp.marginStart = DisplayUtils.dp2px(a, 24f)
                        lp.marginEnd = DisplayUtils.dp2px(a, 24f)
                        v.layoutParams = lp
                    }
                }
            }
            // Nothing happens if the loading view is null or is not a NestedScrollView.
            2->{
                ((target as AIapActivity).loadingView.value as? NestedScrollView)?.fullScroll(130)
            }
            3->{
                (target as p2_2).notifyDataSetChanged()
            }
            4->{
                b_2.d(target as b_2)
            }
            5->{
                SkinBeautifyProcessingStrategy.applyOriginSkinFilter(target as SkinBeautifyProcessingStrategy)
            }
            6->{
                (target as GlColorFilter).run {
                    // glUniform3f writes to the program currently in use, so this must run on a
                    // thread with a current GL context while the filter's program is bound. It
                    // sets the colour uniform to the zero vector.
                    GLES20.glUniform3f(colorLocation, 0f,0f,0f)
                }
            }
            else->{
                (target as NewProcessActivity).run {
                    // Cancels the unlock toast only while the activity is still alive, so a late
                    // post after finish does nothing.
                    if (!this.isFinishing && !this.isDestroyed) {
                        unlockToast?.cancel()
                    }
                }
            }
        }
    }
}
