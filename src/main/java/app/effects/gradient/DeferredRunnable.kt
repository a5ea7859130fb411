/*
 * Deferred task whose work depends on kind. Kind 0 rebuilds a highlight overlay's content from a
 * layout and pushes its top section down to the target view's top edge. Kinds 1 and 2, and every
 * other kind, pass target and argument to a static a method on the matching class.
 */
package app.effects.gradient

import ai.photo.enhancer.photoclear.R
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.applovin.impl.mediation.c_2
import com.applovin.impl.sdk.k_2
import com.applovin.impl.z2_2
import com.applovin.sdk.AppLovinSdk
import com.inmobi.ads.InMobiAudio
import com.inmobi.media.W1_2

class DeferredRunnable(
    val kind: Int,
    val target: Any,
    val argument: Any,
) : Runnable {

    override fun run() {
        when (kind) {

            0 -> {
                val overlay = target as HighlightOverlayView
                // Clearing first keeps repeated runs from stacking copies of the inflated layout.
                overlay.removeAllViews()

                val tooltipView = LayoutInflater
                    .from(overlay.context)
                    .inflate(R.layout.layout_highlight_overlay, overlay, false)

                val lp = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )

                val anchor = argument as View
                val rect = overlay.calculateTargetRect(anchor)

                overlay.addView(tooltipView, lp)

                val ctv = overlay.findViewById<View>(R.id.content_top_view)
                // If the inflated layout has no content_top_view, nothing is moved. Its params
                // must be ConstraintLayout ones. A top of 123.7 becomes a 123 px margin.
                ctv?.let { topView ->
                    val params = topView.layoutParams as ConstraintLayout.LayoutParams
                    params.topMargin = rect.top.toInt()
                    topView.layoutParams = params
                }
            }

            1 -> W1_2.a(target as W1_2, argument as InMobiAudio)
            2 -> c_2.a(target as c_2, argument as z2_2)
            else -> k_2.a(target as k_2, argument as AppLovinSdk.SdkInitializationListener)
        }
    }
}
