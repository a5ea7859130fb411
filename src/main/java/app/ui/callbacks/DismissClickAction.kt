/*
 * Runs one of three click handlers chosen by kind. Kind 0 dismisses a VideoTimesDialog. Kind 1
 * passes the Boolean argument to Ge_2.b and returns its result. Any other kind logs the
 * guide-popup click and dismisses the guide dialog.
 */
package app.ui.callbacks

import app.analytics.EventLogger
import com.inmobi.media.Ge_2
import brarelor.ui.BrareLorDialog as BrareLorGuideDialog
import app.avatar.repo.AnalyticsLogger

// One click handler class shared by several screens; kind selects the handler.
class DismissClickAction(
    val target: Any,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                (target as VideoTimesDialog).dismiss()
            }
            1 -> {
                // This is the only branch that returns something other than Unit.
                return Ge_2.b(target as Ge_2, p1 as Boolean)
            }
            else -> {
                EventLogger.logEvent("brarelor", "brarelor_guidepop_click", AnalyticsLogger.debugEnabled)
                (target as BrareLorGuideDialog).dismiss()
            }
        }
        return Unit
    }
}
