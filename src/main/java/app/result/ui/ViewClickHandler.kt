/*
 * Click callback that receives the clicked view. Type 0 tells a StencilResultDialog's listener to
 * share when the stencil is busy and to retake otherwise. Any other type opens the stencil from a
 * FilterResultFragment's activity, or requests an unlock first.
 */
package app.result.ui

import android.view.View
import app.helper.StencilConfigHelper
import app.ui2.FilterResultFragment
import filterui.MultiActionTask

// Shared view click callback; [type] selects which target it serves.
class ViewClickHandler(
    val target: Any,
    val type: Int
) : Function1<View?, Unit> {
    override fun invoke(v: View?) {
        when (type) {
            0 -> {
                val dialog = target as StencilResultDialog
                val generating = dialog.isStencilBusy
                val listener = dialog.listener
                if (generating) {
                    listener.onShare()
                } else {
                    listener.onRetake()
                }
            }

            else -> {
                val activity = (target as FilterResultFragment).activity
                // A fragment that is not attached gives a null activity, and the click then does
                // nothing.
                if (activity != null) {
                    if (StencilConfigHelper.isConfigReady(activity)) {
                        activity.openStencil()
                    } else {
                        activity.requestUnlock(31, MultiActionTask(activity, 0))
                    }
                }
            }
        }
    }
}
