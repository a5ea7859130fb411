/*
 * Handles the callbacks of the video purchase dialog for an AI video activity. Each action logs
 * click events, and some also start a purchase. The activity's dialogShown flag ties the handlers
 * together: onCodeEntered sets it before buying a pack, and onDismiss checks it to decide whether
 * to log a close and maybe show an interstitial.
 */
package app.dalnovel

import ai.photo.enhancer.photoclear.AppSession
import ai.photo.enhancer.photoclear.video.BaseAiDalnoVelActivity
import app.ads.InterstitialHelper
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.iap.IapRepo
import app.ui.callbacks.VideoTimesDialog

class PopupActionListener(val activity: BaseAiDalnoVelActivity) : VideoTimesDialog.Listener {

    override fun onCancel() {
        EventLogger.logVideo("video_iap_pop_card_click_all")
        EventLogger.logVideo("video_iap_pop_card_click_free")
        EventLogger.logVideo("video_iap_pop_card_click_guide")
        // Starts the same flow as onRestore, but passes true where onRestore passes false.
        BaseAiDalnoVelActivity.startIapFlow(activity, true)
    }

    override fun onRestore() {
        EventLogger.logVideo("video_iap_pop_card_click_all")
        EventLogger.logVideo("video_iap_pop_card_click_normal")
        EventLogger.logVideo("video_iap_pop_card_click_guide")
        BaseAiDalnoVelActivity.startIapFlow(activity, false)
    }

    override fun onCodeEntered(skuId: String) {
        // Turns the SKU into the pack size used in the event name. For example, "ai_video_3_3.59"
        // logs video_iap_pop_pack_click_3, and any unknown SKU logs as 1.
        val name = when (skuId) {
            "ai_video_1" -> "1"
            "ai_video_3_3.59" -> "3"
            "ai_video_5" -> "5"
            "ai_video_10" -> "10"
            "ai_video_20" -> "20"
            else -> "1"
        }
        EventLogger.logVideo("video_iap_pop_pack_click_all")
        EventLogger.logVideo("video_iap_pop_pack_click_$name")
        EventLogger.logVideo("video_iap_pop_pack_click_guide")
        AppSession.onPurchaseStart()
        activity.showLoading()
        // Setting this makes onDismiss skip the close event and the interstitial.
        activity.dialogShown = true
        activity.guideDialog?.dismiss()
        activity.pendingProductId = skuId
        IapRepo.getInstance(activity).launchPurchase(1004, 2401, activity, skuId)
    }

    /**
     * Only logs events and starts no purchase.
     */
    override fun onBuy() {
        EventLogger.logVideo("video_iap_pop_card_click_all")
        EventLogger.logVideo("video_iap_pop_card_click_vip")
        EventLogger.logVideo("video_iap_pop_card_click_guide")
    }

    override fun onDismiss() {
        // Skipped once onCodeEntered has set dialogShown, so a dismiss that follows a pack
        // purchase stays silent.
        if (!activity.dialogShown) {
            AnalyticsLogger.logContent("video", "video_iap_close", EventLogger.context)
            if (activity.isAdIntervalElapsed()) {
                InterstitialHelper.showLandingInterstitial(activity, activity, 103)
            }
        }
    }
}
