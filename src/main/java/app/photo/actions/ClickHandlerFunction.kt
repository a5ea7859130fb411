/*
 * Handles one of four clicks as a one-argument function, picking the branch by mode. It casts the
 * stored target, and in modes 0 and 1 also the argument, to the types that branch expects. Every
 * branch returns Unit.
 */
package app.photo.actions

import ai.photo.enhancer.photoclear.brarelor.result.BrareLorResultActivity
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapNewUserHActivity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import brarelor.ui.ResolutionDialog

class ClickHandlerFunction(private val target: Any, private val mode: Int) : (Any?) -> Any {

    override fun invoke(param: Any?): Any {
        return when (mode) {
            0 -> {
                val editorView = param as View
                val typedActivity = target as NewResultShareActivity
                // Records that the purchase screen was opened from here, then launches it with
                // fixed arguments.
                typedActivity.openedIap = true
                IapActivity.Launcher.launch(typedActivity, 20, 0, 19, null, null, 64)
                Unit
            }
            1 -> {
                val textView = param as AppCompatTextView
                val flag = IapNewUserHActivity.initialFlag
                val typedActivity = target as IapNewUserHActivity
                // Logs the month click, then marks the tapped text view as the selected option.
                IapActivity.logMonthClick()
                typedActivity.setSelectedOption(textView, false)
                Unit
            }
            2 -> {
                EventLogger.logEvent("brarelor", "brarelor_setpop_click", AnalyticsLogger.debugEnabled)
                val typedDialog = target as ResolutionDialog
                // The OK callback fires only when a current page exists, and a ratio must be
                // selected or the non-null assertion throws. The dialog is dismissed in either
                // case.
                typedDialog.currentPage?.let { page ->
                    val resolution = typedDialog.selectedResolution
                    typedDialog.onOkClick.invoke(
                        page,
                        resolution,
                        typedDialog.chipAdapter.getSelectedRatio()!!
                    )
                }
                typedDialog.dismiss()
                Unit
            }
            else -> {
                // Delegates to the activity's static cost update handler.
                BrareLorResultActivity.handleCostsUpdate(target as BrareLorResultActivity)
                Unit
            }
        }
    }
}
