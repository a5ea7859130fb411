/*
 * A Runnable posted for later work on one of three hosts, chosen by type: starting an
 * InterstitialAd2's Lottie, adjusting a wrapped TextView's margin, or passing data to
 * MaxAdViewImpl.m.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.R
import android.widget.LinearLayout
import android.widget.TextView
import app.photo.ui2.FaceTipsDialog
import com.airbnb.lottie.LottieAnimationView
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.y2_2

class DelayedTextLayoutTask(
    private val type: Int,
    private val host: Any,
    private val data: Any?
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val anim = host as InterstitialAd2
                // Skips playing if, during the 350 ms delay, the dialog was closed
                // (animationEnded) or is no longer shown.
                if (!anim.animationEnded && anim.isShown) {
                    (data as LottieAnimationView).playAnimation()
                }
            }
            1 -> {
                val imageView = host as TextView
                // lineCount reflects the laid-out text, so a TextView that wraps past one line
                // gets the dp_14 top margin. Reassigning layoutParams requests a new layout.
                if (imageView.lineCount > 1) {
                    val lp = imageView.layoutParams as LinearLayout.LayoutParams
                    val dialog = data as FaceTipsDialog
                    lp.topMargin =
                        dialog.activity.getResources().getDimensionPixelSize(R.dimen.dp_14)
                    imageView.layoutParams = lp
                }
            }
            else -> {
                val view = host as MaxAdViewImpl
                MaxAdViewImpl.m(view, data as y2_2?)
            }
        }
    }
}
