package activitytrack

import activitytrack.CurrentActivity as ActivityHolder
import activitytrack.LanguageActivityHolder.LanguageActivityState
import activitytrack.SplashActivityHolder.SplashActivityState
import ai.photo.enhancer.photoclear.pages.a_splash.SplashActivity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.Log
import app.avatar.repo.AdConfigHelper
import app.avatar.repo.RemoteConfig
import app.cache.AnalyticsHelper
import app.cache.MessageHelper
import app.callbacks5.ConfigValueSupplier
import app.callbacks5.DefaultSupplier
import app.callbacks5.SimpleSupplier
import app.callbacks5.SplashAdHandler
import app.callbacks5.ValueSupplierX
import app.editfilter.ContextTask
import app.melvonor.MelvoNorCallback
import app.flutter.FlutterExecutors
import app.result.ui2.ResultUiCallback
import app.thread.ThreadLauncher
import attribution.InstallReferrerListener
import attribution.ReferrerParams
import attribution.ReferrerState
import attribution.ReferrerStateListener
import beautify.BeautifyTrialFormatter
import com.android.installreferrer.api.InstallReferrerClient
import com.google.firebase.analytics.FirebaseAnalytics
import dart.DartExecutor
import handlers.HostMessageHandler
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.platform.PlatformViewsController
import log.Logger
import messaging.BasicMessageChannel
import messaging.MessageCodec
import messaging.StandardMessageCodec
import network.NumberPadder
import org.json.JSONObject
import provider.AdInterstitialHelper
import provider.BannerHelper
import provider.IapHelper
import provider.LogHelper
import provider.ProviderCallbacks
import app.request.StringDecoder
import ui.bridge.StorageMessageHandler

object FlutterBridge {
    private var application: android.app.Application? = null
    private var engine: FlutterEngine? = null
    var channel: ChannelSender? = null
    var callback: ProviderCallbacks.Result? = null
    private val fallback: String = StringDecoder.decode("", "")
    private val pendingEvents = mutableMapOf<String, String>()
    val sentParams = mutableMapOf<String, String>()

    fun init(
        context: android.app.Application,
        args: List<String>,
        callback: ProviderCallbacks.Result,
    ) {
        application = context
        val flutterEngine = FlutterEngine(context, null, PlatformViewsController(), true, false)
        val entrypoint = DartExecutor.DartEntrypoint(
            FlutterExecutors.getInstance().loaderInternal.applicationInfo.assetsDir,
            StringDecoder.decode("", ""),
        )
        // Restore the saved referrer state and start the install referrer lookup
        try {
            val appContext = context.applicationContext
            ReferrerState.application = appContext as Application
            ReferrerState.buFlag = ReferrerState.prefs(appContext).getInt("bu_flag", -1)
            ReferrerState.referrer = ReferrerState.prefs(appContext).getString("fl_referrer", "") ?: ""
            ReferrerState.metaReferrer = ReferrerState.prefs(appContext).getString("fl_meta_referrer", "") ?: ""
            ReferrerParams.putReferrer(ReferrerState.referrer, ReferrerState.metaReferrer)
            ReferrerState.checkAttrs(appContext)
            val campaign = ReferrerState.campaign
            if (ReferrerState.buFlag != -1 && ReferrerState.referrer.length > 0) {
                val sender = ReferrerState.sender
                val client = InstallReferrerClient.newBuilder(appContext).build()
                client.startConnection(ReferrerStateListener(client, sender, campaign, appContext))
            } else {
                if (campaign.length > 0) {
                    try {
                        val metaCampaign = ReferrerState.prefs(appContext).getString("fl_meta_campaign", "") ?: ""
                        if (metaCampaign.length > 0) {
                            setAnalyticsProperty(appContext, "campaign", metaCampaign)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    ThreadLauncher.execute(ContextTask(appContext, 2))
                }
                val client = InstallReferrerClient.newBuilder(appContext).build()
                client.startConnection(InstallReferrerListener(client, appContext))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ReferrerParams.listener = ReferrerReporter()
        val fullArgs = args.toMutableList().apply { add(resolveSignature(context)) }
        flutterEngine.dartExecutor.executeDartEntrypoint(entrypoint, fullArgs)
        engine = flutterEngine
        this.callback = callback
        channel = ChannelSender(flutterEngine.dartExecutor)
        context.registerActivityLifecycleCallbacks(ActivityTracker())
        registerChannels(flutterEngine.dartExecutor)
    }

    fun notify(type: String, param: String) {
        try {
            channel?.let { ch -> ch.mainHandler.post(PrefStore(ch, type, param)) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun resolveSignature(context: android.app.Application): String {
        return try {
            val pm = context.packageManager
            val info = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            info.signatures?.firstOrNull()?.hashCode()?.toString() ?: "-1"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            "-1"
        }
    }

    private fun registerChannels(d: DartExecutor) {
        BasicMessageChannel(d, StringDecoder.decode("", ""), ChannelHandler.codec, null).setMessageHandler(HostMessageHandler(2))
        BasicMessageChannel(d, StringDecoder.decode("", ""), ChannelHandler.codec, null).setMessageHandler(MessageHelper())
        BasicMessageChannel(d, StringDecoder.decode("", ""), ChannelHandler.codec, null).setMessageHandler(StorageMessageHandler())
        BasicMessageChannel(d, StringDecoder.decode("", ""), ChannelHandler.codec, null).setMessageHandler(AnalyticsHelper())
        BasicMessageChannel(d, StringDecoder.decode("", ""), ChannelHandler.codec, null).setMessageHandler(BeautifyTrialFormatter())
        BasicMessageChannel(d, StringDecoder.decode("", ""), ChannelHandler.codec, null).setMessageHandler(StorageClearHandler())

        val splashCodec = SplashActivityState.codec
        BasicMessageChannel(d, StringDecoder.decode("", ""), splashCodec, null).setMessageHandler(SplashAdHandler())
            .let { BasicMessageChannel(d, StringDecoder.decode("", ""), splashCodec, null).setMessageHandler(FragmentRouter()) }
            .let { BasicMessageChannel(d, StringDecoder.decode("", ""), splashCodec, null).setMessageHandler(GoToNextPageHandler()) }
        BasicMessageChannel(d, StringDecoder.decode("", ""), splashCodec, null).setMessageHandler(GuideLanguageHandler())

        val langCodec = LanguageActivityState.codec
        BasicMessageChannel(d, StringDecoder.decode("", ""), langCodec, null).setMessageHandler(ShowCardAdHandler())
        BasicMessageChannel(d, StringDecoder.decode("", ""), langCodec, null).setMessageHandler(HideCardHandler())
    }

    /** The host calls the Flutter side makes; its codec is shared by their channels. */
    interface ChannelHandler {
        fun performAction(type: String)
        fun queryStatus(type: String): Boolean
        fun getValue(key: String): String
        fun logEvent(eventJson: String)

        companion object : ChannelHandler by BridgeApi {
            val codec: MessageCodec<Any?> by lazy { StandardMessageCodec() }
        }
    }

    object BridgeApi : ChannelHandler {

        override fun performAction(type: String) {
            val app = application ?: return
            callback ?: return

            AdConfigHelper.Loader.ensureLoaded()
            if (!AdConfigHelper.isAdAllowed(app)) {
                Logger.logBeta(StringDecoder.decode("", ""))
                channel?.sendTypeFlag(type, false, MelvoNorCallback())
                return
            }

            NumberPadder.appendLog("Nm4uYR9jFnI1bAZnbEFAcHdsLXQiZTpDA25eaSggA28yZAdkSyA=", "l8Oo5DPR", type, StringBuilder())
            val act = ActivityHolder.currentActivity
            if (act == null) {
                channel?.sendTypeFlag(type, false, DefaultSupplier(1))
                return
            }

            when (type) {
                StringDecoder.decode("", "") -> {
                    val splashAct = act as? SplashActivity
                    if (splashAct?.splashMode != 10) {
                        channel?.sendTypeFlag(type, false, SimpleSupplier(1))
                        return
                    }
                    if (SplashActivity.GuideHelper.shouldShowLanguageGuide(app) || SplashActivity.GuideHelper.shouldShowWelcomePage(app)) {
                        AdConfigHelper.Loader.ensureLoaded()
                        var proceed = false
                        if (AdConfigHelper.isAdAllowed(app)) {
                            if (IapHelper.isPurchased(app)) {
                                if (RemoteConfig.get().guidePurchasedAdFlag == "1") proceed = true
                            } else {
                                if (RemoteConfig.get().guideAdFlag != "0") proceed = true
                            }
                        }
                        if (!proceed) {
                            channel?.sendTypeFlag(type, false, ConfigValueSupplier(1))
                            return
                        }
                    } else {
                        AdConfigHelper.Loader.ensureLoaded()
                        var proceed = false
                        if (AdConfigHelper.isAdAllowed(app)) {
                            if (IapHelper.isPurchased(app)) {
                                if (RemoteConfig.get().purchasedAdFlag == "1") proceed = true
                            } else {
                                if (RemoteConfig.get().adFlag != "0") proceed = true
                            }
                        }
                        if (!proceed) {
                            channel?.sendTypeFlag(type, false, ValueSupplierX(1))
                            return
                        }
                    }
                    AdInterstitialHelper.getInstance().show(act, null)
                }
                StringDecoder.decode("", "") -> {
                    BannerHelper.getInstance().show(act)
                }
                else -> {
                    channel?.sendTypeFlag(type, false, ResultUiCallback(2))
                }
            }
        }

        override fun queryStatus(type: String): Boolean {
            var result = false
            val app = application
            if (app != null && app.applicationContext != null && callback != null) {
                result = when (type) {
                    StringDecoder.decode("", "") -> AdInterstitialHelper.getInstance().isReady()
                    StringDecoder.decode("", "") -> BannerHelper.getInstance().isReady()
                    else -> false
                }
                val builder = StringBuilder()
                LogHelper.appendPair("Nm4uYR9jFnI1bAZnbEFAcHdsLXQiZTpDIG4caQIgL3MbYSJBFTog", "OzeFhba9", type, builder)
                Logger.logBeta(builder.append(StringDecoder.decode("", "")).append(result).toString())
            }
            return result
        }

        override fun getValue(key: String): String {
            var result = ""
            try {
                result = when (key) {
                    StringDecoder.decode("", "") -> {
                        val list = mutableListOf<String>()
                        val app = application
                        if (app != null) {
                            list += if (callback == null) StringDecoder.decode("", "") else "true"
                            list += ReferrerParams.isEmulator().toString()
                            list += try {
                                val tm = app.getSystemService("phone") as TelephonyManager
                                val simState = tm.simState
                                (simState != 1 && simState != 0 && simState != 6).toString()
                            } catch (e: Exception) { e.printStackTrace(); "false" }
                            list += StringDecoder.decode("", "")
                            list += app.resources.getInteger(2131427345).toString()
                            list += ReferrerState.installFlag().toString()
                            list += ReferrerParams.simCountry(app).ifEmpty { StringDecoder.decode("", "") }
                            list += ReferrerParams.resolveCountry(app, callback?.getString(application, StringDecoder.decode("", ""))).ifEmpty { StringDecoder.decode("", "") }
                            list += if (ReferrerState.campaign.length > 0) StringDecoder.decode("", "") else StringDecoder.decode("", "")
                            list += StringDecoder.decode("", "")
                        }
                        list.joinToString(StringDecoder.decode("", ""))
                    }
                    StringDecoder.decode("", "") -> ReferrerParams.buildParams()
                    else -> {
                        if (key.contains(StringDecoder.decode("", ""))) {
                            key.split(StringDecoder.decode("", "")).map { part ->
                                callback?.getString(application, part).let { if (it.isNullOrEmpty()) fallback else it }
                            }.joinToString(StringDecoder.decode("", ""))
                        } else {
                            callback?.getString(application, key).let { if (it.isNullOrEmpty()) fallback else it }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }

        override fun logEvent(eventJson: String) {
            try {
                val app = application ?: return
                val obj = JSONObject(eventJson)
                if (FlutterBridge.applyProperties(app, obj)) return

                var eventName: Any = ""
                val bundle = Bundle()
                val keys = obj.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val value = obj.opt(key) ?: continue
                    if (key == StringDecoder.decode("", "") && value is String) {
                        eventName = value
                    } else when (value) {
                        is String -> bundle.putString(key, value)
                        is Int -> bundle.putInt(key, value)
                        is Long -> bundle.putLong(key, value)
                        is Double -> bundle.putDouble(key, value)
                        is Boolean -> bundle.putBoolean(key, value)
                    }
                }
                if ((eventName as String).length > 0) {
                    FirebaseAnalytics.getInstance(app).logEvent(eventName, bundle)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun applyProperties(app: android.app.Application, obj: JSONObject): Boolean {
        return try {
            val propertiesKey = StringDecoder.decode("", "")
            val hasProperties = obj.optBoolean(propertiesKey)
            if (hasProperties) {
                val keys = obj.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    if (key == propertiesKey) continue
                    val value = obj.opt(key) ?: continue
                    if (value is String) {
                        setAnalyticsProperty(app, key, value)
                        if (callback == null) {
                            Log.e(StringDecoder.decode("", ""), "$key=$value")
                        }
                    }
                }
            }
            hasProperties
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun setAnalyticsProperty(app: Context, key: String, value: String) {
        try {
            val guardedKey = StringDecoder.decode("", "")
            if (key == guardedKey && sentParams.containsKey(guardedKey)) {
                val existing = sentParams[guardedKey]
                if (existing == StringDecoder.decode("", "")) return
            }
            sentParams[key] = value
            FirebaseAnalytics.getInstance(app).setUserProperty(key, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
