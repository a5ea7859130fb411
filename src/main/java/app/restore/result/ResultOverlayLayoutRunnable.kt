/*
 * Moves the activity's beforeAnimLeft and beforeAnimRight views to the given start and top margins
 * and hides the right one. It then hooks a ResultAnimatorListener onto the left one and plays its
 * show animation. It returns at once unless both margins are positive.
 */
package app.restore.result

import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.ViewExtensions

internal class ResultOverlayLayoutRunnable(
    private val marginStart: Int,
    private val marginTop: Int,
    private val activity: RestoreResultActivity,
    private val view: View?,
) : Runnable {
    override fun run() {
        if (marginStart <= 0 || marginTop <= 0) return

        activity.beforeAnimLeft?.let { leftView ->
            val lp = (leftView.layoutParams ?: throw NullPointerException(
                "null cannot be cast to non-null type androidx.constraintlayout.widget.ConstraintLayout.LayoutParams"
            )) as ConstraintLayout.LayoutParams
            lp.setMarginStart(marginStart)
            lp.topMargin = marginTop
            leftView.layoutParams = lp
        }
        // hideAnimation runs on the right view before its margins are set, so both views end up
        // placed at the same spot.
        activity.beforeAnimRight?.also { ViewExtensions.hideAnimation(it) }?.also { rightView ->
            val lp = (rightView.layoutParams ?: throw NullPointerException(
                "null cannot be cast to non-null type androidx.constraintlayout.widget.ConstraintLayout.LayoutParams"
            )) as ConstraintLayout.LayoutParams
            lp.setMarginStart(marginStart)
            lp.topMargin = marginTop
            rightView.layoutParams = lp
        }
        activity.beforeAnimLeft?.addAnimatorListener(ResultAnimatorListener(activity, view))
        activity.beforeAnimLeft?.also { ViewExtensions.showAnimation(it) }
    }
}
