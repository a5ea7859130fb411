/*
 * A click callback whose `kind` selects the screen and the action. Kind 0 selects a plan card on
 * the IAP filter screen and logs the click. Kind 1 either continues a dialog host's action
 * directly or first shows the purchase popup. Any other kind opens the template dialog on
 * BrareLorActivity.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapFilterActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapPopupView
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.sheet.BaseDialogController as DialogHost
import app.dialog.DismissListener
import app.iap.IapRepo
import app.ui.misc.ActivityActionFunction

class ViewClickHandler(val target: Any, val kind: Int) : (Any?) -> Unit {
    override fun invoke(clicked: Any?) {
        when (kind) {
            0 -> {
                val view = clicked as View
                val DEFAULT_FLAG = IapFilterActivity.DEFAULT_FLAG
                val activity = target as IapFilterActivity
                // The card is selected before the action button is updated from the same view.
                activity.selectCard(view, false)
                activity.updateActionButton(view)
                // VIP users log only a month click. Everyone else logs a year click plus the extra
                // "a_iap_N_year_click_all" event.
                if (activity.isVip()) {
                    IapActivity.logMonthClick()
                } else {
                    IapActivity.logYearClick()
                    EventLogger.logEvent(
                        "iap",
                        "a_iap_N_year_click_all",
                        AnalyticsLogger.debugEnabled
                    )
                }
            }
            1 -> {
                val view = clicked as AppCompatTextView
                val host = target as DialogHost
                // The action is built before the check, but it is invoked directly only when
                // `allowUnknown` is set on the repository for the host's activity.
                val callback = ActivityActionFunction(host, 2)
                val activity = host.activity
                if (IapRepo.getInstance(activity).allowUnknown) {
                    callback.invoke()
                } else {
                    // Show the purchase popup first; the dismiss listener continues the flow
                    val DEFAULT_VALUE = IapPopupView.DEFAULT_VALUE
                    // The popup is created for the host's activity, and its dismiss listener is
                    // attached before `show`.
                    val popup = IapPopupView.Creator.create(activity)
                    popup.setOnDismissListener(DismissListener(host))
                    popup.updateLabel(true)
                    popup.show()
                }
            }
            else -> {
                // Any kind other than 0 or 1 expects an AppCompatImageView click on an
                // BrareLorActivity.
                val view = clicked as AppCompatImageView
                val DEFAULT_FLAG = BrareLorActivity.DEFAULT_FLAG
                (target as BrareLorActivity).showTemplateDialog()
            }
        }
    }
}
