/*
 * Handles four kinds of clicks, selected by classId, against the held target. Only branch 2 reads
 * the click argument, which must be the clicked View. The other branches ignore it, and every
 * branch returns Unit.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import ai.photo.enhancer.photoclear.pages.b_main.SettingActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapF3Activity
import app.avatar.repo.AnalyticsLogger
import android.view.View
import dialog.SettingDialog
import editor.step.StepType
import app.ui2.ResultSheetDialog
import setting.SettingDialogCallback

class ClickHandlerFunction(val target: Any?, val classId: Int) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        when (classId) {
            0 -> {
                val activity = target as PhotoEditActivity
                val value = activity.cropOption
                // Tapping a crop option that is already selected does nothing, while a null option
                // counts as unselected and switches the editor to CROP.
                if (value != null && value.isSelected) {
                    return Unit
                }
                val type = StepType.CROP
                activity.changeStepType(type)
                activity.updateStepViews(type)
                return Unit
            }
            1 -> {
                val settingActivity = target as SettingActivity
                // The old reference is cleared and the new dialog is stored before show(), so any
                // later code that reads settingDialog gets the dialog that is on screen.
                settingActivity.settingDialog = null
                val dialog = SettingDialog(settingActivity, SettingDialogCallback(settingActivity))
                settingActivity.settingDialog = dialog
                dialog.show()
                return Unit
            }
            2 -> {
                val view = obj as View
                // The event is logged before the plan is selected, so it is recorded even if
                // selectPlan fails.
                AnalyticsLogger.logEvent("iap", "a_iap_N_month_click_all", AnalyticsLogger)
                val activity = target as IapF3Activity
                IapActivity.onPlanClicked()
                activity.selectPlan(view, true)
                return Unit
            }
            else -> {
                (target as ResultSheetDialog).dismiss()
                return Unit
            }
        }
    }
}
