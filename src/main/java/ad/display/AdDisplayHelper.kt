package ad.display

import android.app.Activity
import app.callback2.ActivityStateListener
import app.request.StringDecoder
import ads.InterstitialAdManager
import log.LogLevelPrinter
import provider.AdDisplayer
import provider.GlobalEventBus
import provider.RewardManagerProvider

internal object AdDisplayHelper {
    fun showAd(activity: Activity, listener: ActivityStateListener, adPosition: Int): Boolean {
        when {
            AdDisplayer.getAdManager().isReady() -> {
                AdDisplayer.getAdManager().addListener(listener)
                InterstitialAdManager.show(AdDisplayer.getAdManager(), activity, adPosition)
                val tag = StringDecoder.decode("", "")
                if (LogLevelPrinter.enabled) {
                    LogLevelPrinter.print(6, tag, StringDecoder.decode("", ""))
                }
            }

            RewardManagerProvider.getRewardManager().isReady() -> {
                RewardManagerProvider.getRewardManager().addListener(listener)
                InterstitialAdManager.show(RewardManagerProvider.getRewardManager(), activity, adPosition)
                val tag = StringDecoder.decode("", "")
                if (LogLevelPrinter.enabled) {
                    LogLevelPrinter.print(6, tag, StringDecoder.decode("", ""))
                }
            }

            GlobalEventBus.getManager().isReady() -> {
                GlobalEventBus.getManager().addListener(listener)
                InterstitialAdManager.show(GlobalEventBus.getManager(), activity, adPosition)
                val tag = StringDecoder.decode("", "")
                if (LogLevelPrinter.enabled) {
                    LogLevelPrinter.print(6, tag, StringDecoder.decode("", ""))
                }
            }

            else -> {
                return false
            }
        }
        return true
    }
}
