package app.ui.action

import ai.photo.enhancer.photoclear.pages.d_iap.IapNewUserHActivity
import androidx.appcompat.widget.AppCompatTextView
import brarelor.ui.ResolutionDialog
import kotlinx.coroutines.CompletableDeferred

/**
 * Same dispatch pattern as the other handlers: type selects the branch and the casts of target and
 * argument. Given an idle signal as target, it is the completion handler of a task worker.
 */
class ButtonClickHandler(val target: Any, val type: Any) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        if (target is CompletableDeferred<*>) {
            // The worker has ended, normally or not: waiters on the idle signal are released.
            @Suppress("UNCHECKED_CAST")
            (target as CompletableDeferred<Unit>).complete(Unit)
            return
        }
        when (type) {
            1 -> {
                // The lifetime option of the purchase screen is picked.
                val option = p1 as AppCompatTextView
                (target as IapNewUserHActivity).setSelectedOption(option, false)
            }
            2 -> (target as ResolutionDialog).dismiss()
        }
    }
}
