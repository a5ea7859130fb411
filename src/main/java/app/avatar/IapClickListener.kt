/*
 * Dispatches by variant. Variant 0 raises errorEvent for the avatar sample screen; any other value
 * selects the yearly plan on IapAIRestoreActivity. The yearly path always calls logYearClick and
 * logs the extra all-users event only for non-VIP users. It then selects the clicked view and
 * passes false to updateSaleText, where the monthly path passes true.
 */
package app.avatar

import ai.photo.enhancer.photoclear.pages.d_iap.IapAIRestoreActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

// Click listener shared by the avatar sample screen and the AI restore purchase screen
class IapClickListener(
    private val receiver: Any,
    private val variant: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (variant) {
            0 -> {
                val frag = receiver as AvatarSampleFragment
                frag.viewModel?.errorEvent?.value = Unit
            }
            else -> {
                val activity = receiver as IapAIRestoreActivity
                IapActivity.logYearClick()
                if (!activity.isVipUser()) {
                    EventLogger.logEvent("iap", "a_iap_N_year_click_all", debugEnabled = AnalyticsLogger.debugEnabled)
                }
                // Requires the clicked view, which Android passes to onClick.
                activity.selectPlan(v!!, false)
                activity.updateSaleText(false)
            }
        }
    }
}
