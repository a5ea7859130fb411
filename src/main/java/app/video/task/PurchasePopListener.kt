/*
 * Responds to the buttons in the video-times dialog. Every callback except onDismiss logs three
 * analytics events: a catch-all click, a per-choice click and a video-list source event. onCancel
 * and onRestore open the activity's purchase screen with a true or false flag. onCodeEntered shows
 * progress, closes any guide dialog, stores the chosen SKU on the activity and starts the purchase
 * through IapRepo.
 */
package app.video.task

import ai.photo.enhancer.photoclear.SharedInstance
import ai.photo.enhancer.photoclear.video.a_list.AiVideoListActivity
import android.view.View
import app.avatar.repo.AnalyticsLogger
import app.iap.IapRepo
import app.ui.callbacks.VideoTimesDialog

class PurchasePopListener(val activity : AiVideoListActivity) : VideoTimesDialog.Listener {
    /**
     * This callback only logs; no navigation or purchase starts from here.
     */
    override fun onBuy() {
        AnalyticsLogger.logVideo("video_iap_pop_card_click_all")
        AnalyticsLogger.logVideo("video_iap_pop_card_click_pro")
        AnalyticsLogger.logVideo("video_iap_pop_card_click_video_list")
    }

    override fun onDismiss() {
    }

    override fun onCancel() {
        AnalyticsLogger.logVideo("video_iap_pop_card_click_all")
        AnalyticsLogger.logVideo("video_iap_pop_card_click_free")
        AnalyticsLogger.logVideo("video_iap_pop_card_click_video_list")
        activity.navigateToIap(true)
    }

    override fun onRestore() {
        AnalyticsLogger.logVideo("video_iap_pop_card_click_all")
        AnalyticsLogger.logVideo("video_iap_pop_card_click_normal")
        AnalyticsLogger.logVideo("video_iap_pop_card_click_video_list")
        activity.navigateToIap(false)
    }

    override fun onCodeEntered(skuId: String) {
        // Maps known SKUs to a pack label for the event name, so "ai_video_10" logs
        // video_iap_pop_pack_click_10. Any other id falls back to "1".
        val ai = if (skuId == "ai_video_3_3.59") {
            "3"
        } else if (skuId == "ai_video_10") {
            "10"
        } else if (skuId == "ai_video_20") {
            "20"
        } else if (skuId == "ai_video_5") {
            "5"
        } else {
            "1"
        }
        AnalyticsLogger.logVideo("video_iap_pop_pack_click_all")
        AnalyticsLogger.logVideo("video_iap_pop_pack_click_" + ai)
        AnalyticsLogger.logVideo("video_iap_pop_pack_click_video_list")

        SharedInstance.getInstance()
        activity.progressView?.visibility = View.VISIBLE
        if (activity.guideDialog != null) {
            activity.guideDialog!!.dismiss()
        }

        // The chosen SKU is recorded on the activity before startPurchase is called, so the
        // activity holds it while the purchase flow runs.
        activity.pendingProductId = skuId

        IapRepo.getInstance(activity)
            .startPurchase(1004, 2401, activity, skuId)
    }

}
