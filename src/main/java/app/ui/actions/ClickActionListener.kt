/*
 * Handles a click by choosing an action from kind and casting target to the type that action
 * needs. Kind 0 scrolls a portrait result screen to the top. Kind 1 sets a plan picker dialog's
 * primary choice to monthly and refreshes it. Any other kind switches a crop activity into crop
 * mode. If target is not the type its kind expects, the cast throws a ClassCastException when the
 * view is clicked.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.b_crop.PhotoCropActivity
import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import app.avatar.repo.AnalyticsLogger
import android.view.View
import app.iap.callbacks.PhotoCropRunnable
import app.context.AppContextHolder
import app.subscribe.DatePeriod as BillingPeriod
import app.subscribe.PlanPickerDialog
import editor.step.StepType

class ClickActionListener(
    private val kind: Int,
    private val target: Any,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                (target as AiPortraitResultActivity).scrollToTop()
            }
            1 -> {
                val dialog = target as PlanPickerDialog
                dialog.primaryChoice = BillingPeriod.Month
                dialog.updatePrimaryOptions()
                // Runs after updatePrimaryOptions, so the button reflects the monthly choice that
                // was just applied.
                dialog.updateActionButton()
            }
            else -> {
                // Any kind except 0 and 1 lands here, so a target of the wrong type fails at this
                // cast.
                val activity = target as PhotoCropActivity
                activity.isCropCancelled = false
                // Logs four events before any view changes: a click event and a show event, each
                // sent once as an "all" total and once per edit type name.
                AnalyticsLogger.logEvent(
                    "a_crp1", "a_crp1_crop_click_all", AppContextHolder.context
                )
                AnalyticsLogger.logEvent(
                    "a_crp1",
                    "a_crp1_crop_click_" + activity.getEditTypeName(),
                    AppContextHolder.context
                )
                AnalyticsLogger.logEvent(
                    "a_crp2", "a_crp2_crop_show_all", AppContextHolder.context
                )
                AnalyticsLogger.logEvent(
                    "a_crp2",
                    "a_crp2_crop_show_" + activity.getEditTypeName(),
                    AppContextHolder.context
                )
                // The mode is set before the panels animate and the filter list is refreshed.
                activity.currentMode = StepType.CROP
                activity.leftPanel?.let { PhotoCropActivity.slideOutToBottom(activity, it) }
                activity.toolbarPanel?.let { PhotoCropActivity.slideInFromBottom(it) }
                activity.topPanel?.let { PhotoCropActivity.slideOutToTop(it) }
                activity.hideEditViews()
                activity.filterList?.visibility = View.VISIBLE
                activity.titleText?.text = activity.getString(R.string.crop)
                // Posting to the toolbar queues the runnable behind the slide animations and
                // visibility changes started above.
                activity.toolbarPanel?.post(PhotoCropRunnable(activity, 1))
                activity.updateSelectedFilter()
                // The adapter is built on the first entry only; later entries reuse it and refresh
                // it, and the list scrolls back to the first item each time.
                if (activity.filterAdapter == null) {
                    activity.setupFilterList()
                }
                activity.filterAdapter?.notifyDataSetChanged()
                activity.filterList?.scrollToPosition(0)
            }
        }
    }
}
