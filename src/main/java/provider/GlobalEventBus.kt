package provider

import ads.InterstitialAdManager
import app.ads3.ShareFullAd
import app.ads3.ShareFullNatureAd
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import base.AppContext
import app.callback2.ActivityStateListener
import app.photoeditor.view.SwitchSupplier
import app.request.StringDecoder
import provider.flagLazy as createDefaultLazy

object GlobalEventBus : ActivityStateListener {
    private val newModeEnabled by createDefaultLazy(SwitchSupplier(1))

    init {
        getManager().addStateListener(this)
    }

    override fun setEnabledState(enabled: Boolean) {
        if (!enabled) return
        if (!IapHelper.isPremium()) return
        val context = AppContext.instance ?: return
        // Maps the manager's entry code to the log suffix
        val mode = when (getManager().pattern) {
            100 -> "inapp"
            101 -> "homepro"
            102 -> "setpro"
            103 -> "aivideo"
            104 -> "videoenhance"
            105 -> "avatar"
            else -> return
        }
        val remoteConfig = RemoteConfig.instance.get().describe(context)

        val builder = StringBuilder()
        LogTextBuilder.appendDecoded("Im4lZShhK18ZchVfG2had18=", "jcPgxORP", remoteConfig, builder)
        val log = builder.append(StringDecoder.decodeString("", "")).append(mode).toString()
        EventLogger.logEvent("pre", log, AnalyticsLogger.debugEnabled)
    }

    override fun onResume2() {
        if (!IapHelper.isPremium()) return
        val context = AppContext.instance ?: return
        val mode = when (getManager().pattern) {
            100 -> "inapp"
            101 -> "homepro"
            102 -> "setpro"
            103 -> "aivideo"
            104 -> "videoenhance"
            105 -> "avatar"
            else -> return
        }
        val remoteConfig = RemoteConfig.instance.get().describe(context)

        val builder = StringBuilder()
        LogTextBuilder.appendDecoded("AG4aZUthM18jclVfBWw5YwJf", "2Win9WcW", remoteConfig, builder)
        val log = builder.append(StringDecoder.decodeString("", "")).append(mode).toString()
        EventLogger.logEvent("pre", log, AnalyticsLogger.debugEnabled)
    }

    override fun onAttach() {}

    override fun onDetach() {}

    override fun onPause2() {}

    override fun onReset() {}

    fun getInstance(): InterstitialAdManager = getManager()

    fun get(): InterstitialAdManager = getManager()

    fun getManager(): InterstitialAdManager {
        return if (newModeEnabled) {
            ShareFullAd.instance()
        } else {
            ShareFullNatureAd.instance()
        }
    }
}
