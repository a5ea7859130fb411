/*
 * Moves the activity's afterAnimLeft and afterAnimRight views to the given start and top margins
 * and hides the right one. It then attaches a PromoAnimatorListener to the left one and starts its
 * show animation. Nothing happens unless both margins are positive.
 */
package app.restore.result

import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.ViewExtensions

internal class ResultBannerLayoutRunnable(
    private val marginStart: Int,
    private val marginTop: Int,
    private val activity: RestoreResultActivity,
    private val view: View?,
) : Runnable {
    override fun run() {
        if (marginStart <= 0 || marginTop <= 0) return

        activity.afterAnimLeft?.let { bannerLeft ->
            val lp = (bannerLeft.layoutParams ?: throw NullPointerException(
                "null cannot be cast to non-null type androidx.constraintlayout.widget.ConstraintLayout.LayoutParams"
            )) as ConstraintLayout.LayoutParams
            lp.setMarginStart(marginStart)
            lp.topMargin = marginTop
            bannerLeft.layoutParams = lp
        }
        // The right view is hidden via hideAnimation first and then gets the same margins, so both
        // views share one position.
        activity.afterAnimRight?.also { ViewExtensions.hideAnimation(it) }?.also { bannerRight ->
            val lp = (bannerRight.layoutParams ?: throw NullPointerException(
                "null cannot be cast to non-null type androidx.constraintlayout.widget.ConstraintLayout.LayoutParams"
            )) as ConstraintLayout.LayoutParams
            lp.setMarginStart(marginStart)
            lp.topMargin = marginTop
            bannerRight.layoutParams = lp
        }
        activity.afterAnimLeft?.addAnimatorListener(PromoAnimatorListener(activity, view))
        activity.afterAnimLeft?.also { ViewExtensions.showAnimation(it) }
    }
}
