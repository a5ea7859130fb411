/*
 * Handles clicks for two unrelated targets, choosing how to cast target by kind, so pairing a kind
 * with the wrong target throws ClassCastException on click. The viewer branch sends the activity's
 * currentPath to RResultView as the el_embt extra.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.RResultView
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import android.content.Intent
import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

/**
 * Kind 0 confirms the progress dialog; any other kind opens the
 * full-screen result viewer.
 */
class ResultClickListener(val target: Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {

            0 -> {
                val dialog = target as ProgressStatusDialog
                // shown is set before onConfirm, so the listener already sees it as true.
                dialog.shown = true
                dialog.listener.onConfirm()
            }

            else -> {
                EventLogger.logEvent(
                    "result",
                    "a_result_full_click",
                    AnalyticsLogger.isDebug
                )

                val activity = target as NewResultShareActivity
                // The click event is logged first, so a null path still counts the click but opens
                // nothing.
                val imagePath = activity.currentPath ?: return
                val viewIntent = Intent(activity, RResultView::class.java)
                    .putExtra("el_embt", imagePath)
                activity.startActivity(viewIntent)
            }
        }
    }
}
