package ai.photo.enhancer.photoclear.newprogress.e_result

import ai.photo.enhancer.photoclear.AdPolicy
import app.album.ui.ProcessTypes
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import app.device.NetworkUtils
import provider.AdManager
import resultshare.ResultCountDownTimer

/**
 * The share page's answers to its remove-watermark popup. Watching an ad shows a ready reward ad
 * at once (slot 25 for the face result, 26 otherwise, as onRefreshDone does), else loads one with
 * the page listening (setLoading removes the watermark on the reward) and a timeout
 * (rewardTimeoutMs) that ends the wait as a failed load. Going pro runs the pro button's purchase.
 */
class WatermarkPopupListener(private val activity: NewResultShareActivity) : WatermarkPopup.Listener {

    private fun sourceName(): String =
        if (activity.getProcessType() == 1123341) "faceresult" else ProcessTypes.nameOf(activity.getProcessType()) ?: ""

    override fun showResultAd() {
        val source = sourceName()
        AnalyticsLogger.logWatermark("a_watermark_newpop_ad_all")
        AnalyticsLogger.logWatermark("a_watermark_newpop_ad_all_$source")
        AdPolicy.refresh()
        if (!AdPolicy.canShow(activity)) return
        activity.isRefreshPending = true
        if (AdManager.isAdReady()) {
            val adType = if (activity.getProcessType() == 1123341) 25 else 26
            AdManager.requestAd(adType, ProcessTypes.adTypeOf(activity.getProcessType()), activity, null)
            return
        }
        // With no network no ad can load: the popup closes and the wait ends.
        if (!NetworkUtils.isConnected(activity)) {
            activity.isRefreshPending = false
            activity.watermarkDialog?.dismiss()
            return
        }
        activity.watermarkDialog?.showLoading()
        try {
            activity.countDownTimer?.cancel()
            activity.countDownTimer = object : ResultCountDownTimer(RemoteConfig.getInstance().rewardTimeoutMs(), 1000L) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    activity.countDownTimer = null
                    activity.onRewardFinished(true)
                }
            }.also { it.start() }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        AdManager.addAdListener(activity)
        AdManager.loadAd(activity)
    }

    override fun showProUpsell() {
        val source = sourceName()
        AnalyticsLogger.logWatermark("a_watermark_newpop_pro_all")
        AnalyticsLogger.logWatermark("a_watermark_newpop_pro_all_$source")
        activity.watermarkDialog?.dismiss()
        activity.proButton?.performClick()
    }
}
