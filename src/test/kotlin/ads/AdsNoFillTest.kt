package ads

import ai.photo.enhancer.photoclear.RProcess
import ai.photo.enhancer.photoclear.RSplash
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import ai.photo.enhancer.photoclear.pages.a_splash.SplashActivity
import ad.manager.RewardedVideoManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.ads.applovin.AdHelper
import app.ads2.AdRequestList
import app.ads3.NewWelcomeNativeAAd
import app.avatar.repo.RemoteConfig
import app.rewardad.AdEventReporter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

/**
 * No ad network is linked in: each network's stand-in answers "no fill" through the callbacks the
 * real SDK uses, and the screens go on without an ad. The screens sit behind signature guards in
 * onCreate (Robolectric has no signing certificate), so each is attached, not created, and the
 * test runs the ad work the code reaches past the guard, the way the screen itself does it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class AdsNoFillTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The served remote config, as the app stores it ("remote_config" preferences). */
    private fun remoteConfig(vararg pairs: Pair<String, String>) {
        val edit = app.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit()
        for ((k, v) in pairs) edit.putString(k, v)
        edit.commit()
        // the switches are read through this holder, which may still hold an earlier test's store
        RemoteConfig.getInstance().initialize(app)
    }

    @Test
    fun rewardAdOfTheProcessScreenAnswersNoFillAndTheRunGoesOn() {
        // the served ad order names the AppLovin MAX rewarded source
        remoteConfig("ad_order_config" to """{"Max_R_V_Global":"[\"mx-v\"]"}""")
        val process = Robolectric.buildActivity(RProcess::class.java, Intent(app, RProcess::class.java)).get()
        assertFalse(process.isUnlocked)

        // past its guards, an enhance run asks for the reward ad (slot 11, placement 100)
        RewardAdManager.init(process)
        shadowOf(Looper.getMainLooper()).idle()
        val manager = RewardedVideoManager.getInstance()
        assertTrue(AdHelper.sdkInitialized) // the MAX SDK was started for the load
        assertTrue(ShadowLog.getLogsForTag("Logger").any { it.msg.startsWith("MaxVideo:onAdLoadFailed, errorCode : 204") })
        assertFalse(manager.loading)
        assertFalse(manager.isReady())

        RewardAdManager.show(11, 100, process, null)
        // no ad to show: the screen hears a dismissal without reward and unlocks the run
        assertTrue(process.isUnlocked)
        RewardAdManager.destroy(process)
    }

    @Test
    fun interstitialBeforeAResultDoesNotHoldItBack() {
        remoteConfig("interstitialFlag" to "1")
        val share = Robolectric.buildActivity(NewResultShareActivity::class.java, Intent(app, NewResultShareActivity::class.java)).get()
        var opened = 0
        // a tool card of the result opens its feature behind the result interstitial
        share.showInterstitialThen("tool") { opened++ }
        assertEquals(0, opened)
        // only what is due now runs: the Ad Manager load and its "no fill"; the 3 s wait does not
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AdEventReporter.initialized)
        assertEquals(1, opened)
        // the wait running out later does not open the feature a second time
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4))
        assertEquals(1, opened)
    }

    @Test
    fun launchScreenOpenAdAnswersNoFillSoTheSplashMovesOn() {
        // the app opened again with a shared photo: the splash, past its gate, loads its open ad
        val intent = Intent(Intent.ACTION_SEND, Uri.parse("content://media/external/images/media/1"), app, RSplash::class.java)
        val splash = Robolectric.buildActivity(RSplash::class.java, intent).get()
        splash.launchUri = intent.data
        SplashActivity.initSplashState(splash, null)
        assertEquals(10, splash.splashMode)
        val openAd = AdBase.getInstance()
        assertTrue(openAd.loading)
        shadowOf(Looper.getMainLooper()).idle()
        // the Ad Manager network answered no fill: nothing is held, so the splash does not wait
        assertFalse(openAd.loading)
        assertFalse(openAd.isReady())
        assertTrue(openAd.interstitialAd?.mediatedAd == null)
    }

    @Test
    fun welcomeNativeCardAsksForTheWidthItIsShownAt() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val ad = NewWelcomeNativeAAd()
        val width = ad.buildAdSources(host).firstNotNullOf { it.config?.extras?.get("cover_width") as Float? }
        assertEquals(ad.resolveAdSize(false, host).toFloat(), width, 0.5f)
    }

    @Test
    fun bannerLoaderAsksEverySourceInTurnAndFailsOnceAtTheEnd() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val failures = ArrayList<String>()
        val list = AdRequestList(object : adlistener.BannerListener {
            override fun onAdLoadFailed(error: ad.model.AdError2?) { failures.add(error.toString()) }
        })
        // a source naming no adapter in the app, then the Ad Manager banner (which needs a BaseActivity host)
        list.add(ad.model.AdLoadParams("in_m.banner", "r", ad.model.AdConfig2("u1")))
        list.add(ad.model.AdLoadParams(activity.BannerAdHolder::class.java.name, "r", ad.model.AdConfig2("u2")))
        val loader = adloader.BannerLoader().apply { activity = host; listener = list.listener as adlistener.BannerListener; requestList = list }
        loader.loadAdapter(loader.nextRequest())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("no ad source filled"), failures)
        assertEquals(2, loader.index)
        assertTrue(loader.adapter == null)
    }

    // an interstitial filled by a network adapter that shows itself is shown, and the screen hears it was
    @Test
    fun interstitialFilledByAnotherAdapterFamilyIsShown() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val manager = object : InterstitialAdManager() {
            override fun buildAdSources(activity: android.app.Activity) =
                arrayListOf(ad.model.AdLoadParams(InstantAd::class.java.name, "i", ad.model.AdConfig2("u1")))
        }
        val heard = ArrayList<Boolean>()
        manager.load(host, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(manager.isReady())
        manager.show(host, object : app.callback2.ActivityStateListener {
            override fun onAttach() {}
            override fun onDetach() {}
            override fun setEnabledState(enabled: Boolean) { heard.add(enabled) }
            override fun onResume2() {}
            override fun onPause2() {}
            override fun onReset() {}
        })
        assertEquals(listOf(true), heard)
        assertEquals(1, InstantAd.shown)
    }

    /** A network adapter that fills at once and counts its shows. */
    class InstantAd : mediation.AdAdapter() {
        private var loaded = false
        override fun getTag() = "instant"
        override fun loadAd(context: android.app.Activity, adLoadParams: ad.model.AdLoadParams, listener: mediation.MediationAdapter.AdLoadCallback) {
            loaded = true
            (listener as mediation.MediationListener).onAdLoaded(context, null, ad.model.AdEventInfo("instant", "interstitial", "u1"))
        }
        override fun show(context: android.app.Activity): Boolean { shown++; return true }
        override fun destroy(adActivity: android.app.Activity) {}
        override val isReady: Boolean get() = loaded

        companion object { var shown = 0 }
    }
}
