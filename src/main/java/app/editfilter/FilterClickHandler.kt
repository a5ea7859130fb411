/*
 * Adapts one function-typed callback to three screens, choosing behavior by the kind fixed at
 * construction. Kind 0 takes a Boolean from the photo editor: false finishes the activity, true
 * hides its loading view. Kind 1 takes a tapped plan card on the filter purchase screen, selects
 * it, updates the action button and logs a click. Any other kind opens a template dialog. Each
 * branch casts both the argument and the activity, so the kind must match them.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapFilterActivity
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * Every branch returns Unit to satisfy the (Any?) -> Any signature.
 */
class FilterClickHandler(private val activity: BaseActivity, private val kind: Int) : (Any?) -> Any {
    override fun invoke(p0: Any?): Any {
        when (kind) {
            0 -> {
                val booleanValue = p0 as Boolean
                val photoActivity = activity as PhotoEditActivity
                if (!booleanValue) {
                    photoActivity.finish()
                } else {
                    val view = photoActivity.loadingView
                    view?.visibility = View.GONE
                }
                return Unit
            }
            1 -> {
                val view = p0 as View
                val filterActivity = activity as IapFilterActivity
                filterActivity.selectCard(view, false)
                filterActivity.updateActionButton(view)

                // VIP users log a year click; everyone else logs a month click plus an extra
                // month-click event.
                if (filterActivity.isVip()) {
                    IapActivity.logYearClick()
                } else {
                    IapActivity.logMonthClick()
                    val logger = EventLogger
                    logger.logEvent("iap", "a_iap_N_month_click_all", AnalyticsLogger.debugEnabled)
                }
                return Unit
            }
            else -> {
                p0 as AppCompatTextView
                val editActivity = activity as BrareLorActivity
                editActivity.showTemplateDialog()
                return Unit
            }
        }
    }
}
