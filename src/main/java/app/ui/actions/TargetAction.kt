/*
 * Runs one of five no-argument actions on a target chosen by kind. Kind 0 calls a wrapped function
 * and discards its result, kind 1 handles the continue click on the AI restore purchase screen,
 * kind 2 checks whether a yearly trial offer exists, kind 3 creates a ClipImageView, and the
 * default reads the is_example flag.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapAIRestoreActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.restore.a_preview.RestorePreviewActivity
import app.sticker2.BaseStickerView
import app.sticker2.ClipImageView
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.helper.SubscriptionHelper
import app.iap.IapRepo
import kotlin.Function0

class TargetAction(
    val target: Any,
    val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        0 -> {
            (target as Function0<*>).invoke()
            Unit
        }
        1 -> {
            val activity = target as IapAIRestoreActivity
            IapActivity.logContinueClick()
            if (!activity.isVipUser()) {
                EventLogger.logEvent("iap", "a_iap_N_continue", AnalyticsLogger.logTarget)
            }
            // The default plan buys through buyAndLogBanner for VIP users and buyAlt for others;
            // the yearly plan calls buyAndLog; any other selected plan only gets the logging
            // above.
            if (activity.selectedPlanView == activity.getDefaultPlanView()) {
                if (activity.isVipUser()) {
                    activity.buyAndLogBanner(false)
                } else {
                    activity.buyAlt()
                }
            } else {
                if (activity.selectedPlanView == activity.yearlyPlanView) {
                    activity.buyAndLog()
                }
            }
            Unit
        }
        2 -> {
            val activity = target as FilterResultActivity
            val productInfo = SubscriptionHelper.yearlyTrialProduct()
            // The product pair's first part is read as an int and its second as a string tag; the
            // offer check's result is what invoke returns.
            IapRepo.getInstance(activity).hasOfferForTag((productInfo.first as Number).toInt(), productInfo.second as String)
        }
        3 -> ClipImageView((target as BaseStickerView).context)
        else -> (target as RestorePreviewActivity).intent.getBooleanExtra("is_example", false)
    }
}
