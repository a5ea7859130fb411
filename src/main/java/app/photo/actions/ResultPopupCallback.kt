/*
 * Implements the two choices of the watermark popup on NewResultShareActivity: watching an ad to
 * proceed, or opening the Pro purchase page. Both paths log three watermark events built from the
 * process type and from whether the popup came from the result button or the result mark.
 */
package app.photo.actions

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import android.view.View
import provider.AdManager
import app.avatar.repo.AdConfigHelper
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import log.LogUtil
import app.result.ui.InterstitialAd2
import app.album.ui.ProcessTypes
import app.device.NetworkUtils
import app.utils.PostDelayHelper

/**
 * 结果页水印弹窗的回调实现类
 *
 * 包含的逻辑：
 * - showResultAd()：观看广告
 * - showProUpsell()：跳转 Pro 购买页
 */
class ResultPopupCallback(private val activity: NewResultShareActivity) : InterstitialAd2.Listener {

    /**
     * 观看广告回调
     *
     * 流程：
     * 1. 记录埋点
     * 2. 检查是否可展示广告
     * 3. 插屏广告已就绪 → 直接展示
     * 4. 否则无网络时结束流程；有网络时显示加载视图、启动计时并加载广告
     */
    override fun showResultAd() {
        val activity = activity
        // Process type 1123341 is logged as faceresult; other types use their AI type name.
        val typeName = if (activity.currentProcessType() == 1123341) "faceresult" else ProcessTypes.getAiTypeName(activity.currentProcessType())
        AnalyticsLogger.logWatermarkPop("a_watermark_newpop_ad_all")
        AnalyticsLogger.logWatermarkPop("a_watermark_newpop_ad_all_${typeName}")
        AnalyticsLogger.logWatermarkPop("a_watermark_newpop_ad_${if (activity.fromResultButton) "resultbutton" else "resultmark"}_${typeName}")

        AdConfigHelper.instance.refresh()
        val canShowAd = AdConfigHelper.canShowAd(activity)
        // When canShowAd is false nothing further happens: no ad is requested and the popup stays
        // open.
        if (canShowAd) {
            activity.adRequested = true
            if (AdManager.isInterstitialReady()) {
                // If the page is no longer active, the ready interstitial is not shown, though
                // adRequested stays true.
                if (!this.activity.isPageActive) return
                val i = if (activity.currentProcessType() == 1123341) 25 else 26
                AdManager.attach(activity)
                AdManager.showInterstitial(i, ProcessTypes.toCode(activity.currentProcessType()), activity, null)
            } else {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    activity.watermarkPopup?.close()
                    activity.finishWatermarkFlow(0)
                    return
                }
                activity.watermarkPopup?.loadingView?.visibility = View.VISIBLE
                val j = RemoteConfig.instance.get().rewardTimeoutMillis()
                // Any previous timer is cancelled before a new one starts with the remote timeout,
                // so only one countdown runs. A failure here is only logged, and the ad load still
                // proceeds.
                try {
                    activity.rewardTimer?.cancel()
                    activity.rewardTimer = null
                    activity.rewardTimer = RewardTimeoutTimer(j, activity).also { it.start() }
                } catch (t: Throwable) {
                    LogUtil.logError("arablt", t)
                }
                AdManager.attach(activity)
                AdManager.loadRewardAd(activity, 5, ProcessTypes.toCode(activity.currentProcessType()))
            }
        }
    }

    /**
     * Pro 购买页跳转回调
     */
    override fun showProUpsell() {
        val activity = activity
        // From the result button the entry code is 60 for type 1123341 and 58 otherwise; from the
        // result mark it is 59 and 57.
        val entity = if (activity.fromResultButton) {
            // resultbutton
            if (activity.currentProcessType() == 1123341) 60 else 58
        } else {
            // resultmark
            if (activity.currentProcessType() == 1123341) 59 else 57
        }
        val typeName = if (activity.currentProcessType() == 1123341) "faceresult" else ProcessTypes.getAiTypeName(activity.currentProcessType())

        AnalyticsLogger.logWatermarkPop("a_watermark_newpop_pro_all")
        AnalyticsLogger.logWatermarkPop("a_watermark_newpop_pro_all_${typeName}")
        AnalyticsLogger.logWatermarkPop("a_watermark_newpop_pro_${if (activity.fromResultButton) "resultbutton" else "resultmark"}_${typeName}")

        IapActivity.IapActivityCompanion.launch(activity, entity, 0, 21, activity.currentProcessType(), activity.iapSource, 64)

        // ProUpsellRunnable runs 500 ms after the purchase page is launched, while
        // watermarkPopupActive is cleared immediately.
        PostDelayHelper.postDelayed(ProUpsellRunnable(activity, 0), 500L)
        activity.watermarkPopupActive = false
    }
}
