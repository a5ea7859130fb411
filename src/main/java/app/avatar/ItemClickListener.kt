/*
 * Dispatches by variant. Variant 0 logs the sample click and signals navigation for
 * AvatarSampleFragment. Variant 1 selects the monthly plan on IapAIRestoreActivity. Any other
 * value ends PermissionActivity with a result. The monthly path matches the yearly one in
 * IapClickListener except for its log call and passing true to updateSaleText.
 */
package app.avatar

import ai.photo.enhancer.photoclear.newprogress.a_album.permission.PermissionActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapAIRestoreActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

// Click listener shared by the avatar sample screen, the AI restore purchase screen and the permission screen
class ItemClickListener(
    private val receiver: Any,
    private val variant: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (variant) {
            0 -> {
                EventLogger.logEvent("avatar", "a_avatar_sample_click", debugEnabled = AnalyticsLogger.debugEnabled)
                val frag = receiver as AvatarSampleFragment
                frag.viewModel?.navigateEvent?.value = Unit
            }
            1 -> {
                val activity = receiver as IapAIRestoreActivity
                IapActivity.logMonthClick()
                if (!activity.isVipUser()) {
                    EventLogger.logEvent("iap", "a_iap_N_month_click_all", debugEnabled = AnalyticsLogger.debugEnabled)
                }
                activity.selectPlan(v!!, false)
                activity.updateSaleText(true)
            }
            else -> {
                val activity = receiver as PermissionActivity
                // The result must be set before finish so that the calling activity receives it.
                activity.setResult(1001)
                activity.finish()
            }
        }
    }
}
