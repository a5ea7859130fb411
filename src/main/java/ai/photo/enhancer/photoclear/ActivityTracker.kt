/*
 * Application-wide lifecycle callback that keeps the most recently created, started or resumed
 * activity in a static field and initializes ads on the first created activity. On each resume it
 * turns pending back-navigation flags from AppState into analytics events. Each flag is cleared
 * before its events are logged, and the stored origin strings are reset to empty afterwards, so
 * one set flag yields one round of events.
 */
package ai.photo.enhancer.photoclear

import kotlin.text.contains as l
import ads.AdController
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.ads4.AdMobLoader
import app.ads4.AdUnitConfig
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import app.device.PreferenceKeys
import app.prefs.PhotoPrefRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import log.LogToFileWriter
import preload.PreloadUrlProvider
import provider.AdManager
import provider.AdsInitializer
import state.AppState

internal class ActivityTracker : Application.ActivityLifecycleCallbacks {

    @SuppressLint("StaticFieldLeak")
    companion object {
        /**
         * Cleared only in onActivityDestroyed when the destroyed activity is the stored one, so
         * destroying an older activity leaves a newer reference in place.
         */
        @JvmField
        var currentActivity: Activity? = null
        @JvmField
        var resumeFlag = false
    }

    /**
     * Per-tracker guard set before AdsInitializer.init runs, so init runs on the first
     * onActivityCreated only and is not retried if it throws.
     */
    private var adsInitialized = false

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        currentActivity = activity
        val appContext = activity.application
        if (!adsInitialized) {
            adsInitialized = true
            AdsInitializer.init(appContext)
        }
        // Unlike ads initialization, this preload runs on every activity creation.
        PreloadUrlProvider.preload(activity.application)

        // The message is built on the calling thread; only the file write moves to the IO
        // dispatcher, in a GlobalScope coroutine not tied to the activity.
        val content = "onActivityCreated: ${activity.localClassName}"
        GlobalScope.launch(Dispatchers.IO) {
            LogToFileWriter.write(activity, content)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity?.equals(activity) == true) {
            currentActivity = null
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityPostCreated(activity: Activity, bundle: Bundle?) {
        super.onActivityPostCreated(activity, bundle)
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
        SharedInstance.InstanceProvider.getInstance()
        val name = activity.javaClass.name
        // l is the aliased kotlin.text.contains with ignoreCase false, so this is a case-sensitive
        // substring match on the fully qualified class name.
        if (name.l("MyTargetActivity", false)) {
            // Both branches test AdManager.isEnabled: when true only AdController's flag is set,
            // otherwise AdUnitConfig's flag and AdMobLoader's flag are set, the latter only if its
            // instance is non-null.
            if (AdManager.isEnabled()) {
                AdController.getInstance().adActivityShowing = true
            } else {
                AdUnitConfig.getInstance().adActivityShowing = true
            }
            if (AdManager.isEnabled()) {
                AdController.getInstance().adActivityShowing = true
            } else {
                AdMobLoader.instance?.adActivityShowing = true
            }
        }
        if (AppState.interstitialBackPending) {
            AppState.interstitialBackPending = false
            val prefs = PhotoPrefRepository.providerInstance.getInstance(activity)
            // Cached value is read from preferences on first use
            if (prefs.firstAbEntryOriginCache == null) {
                prefs.firstAbEntryOriginCache =
                    PreferenceKeys.getInstance(prefs.appContext).getString("ps_fabeo", "")
            }
            // Falls back to an empty string if the cache is still null; with origin x and version
            // 2 the events are ads_inter_back_x, ads_inter_back_x_2, ads_inter_back_all_2 and
            // ads_inter_back_all.
            val firstAbEntryOrigin = prefs.firstAbEntryOriginCache ?: ""
            AnalyticsLogger.logAds("ads_inter_back_${firstAbEntryOrigin}")
            val abAdVersion =
                RemoteConfig.getInstance().getAbAdVersion()
            AnalyticsLogger.logAds("ads_inter_back_${firstAbEntryOrigin}_${abAdVersion}")
            AnalyticsLogger.logAds("ads_inter_back_all_${abAdVersion}")
            AnalyticsLogger.logAds("ads_inter_back_all")
            PhotoPrefRepository.providerInstance.getInstance(activity)
                .setFirstAbEntryOrigin("")
        }
        if (AppState.rewardBackPending) {
            AppState.rewardBackPending = false
            // Both keys are read before either is reset, and each event is logged even when its
            // stored value is empty.
            val recentAdOrigin = PhotoPrefRepository.providerInstance.getInstance(activity)
                .appContext.let { context ->
                    PreferenceKeys.getInstance(context).getString("ps_rabo", "")
                }
            val recentLog = PhotoPrefRepository.providerInstance.getInstance(activity)
                .appContext.let { context ->
                    PreferenceKeys.getInstance(context).getString("ps_rabl", "")
                }
            AnalyticsLogger.logAds("ads_rewardvideo_back_$recentAdOrigin")
            AnalyticsLogger.logAds("ads_rewardvideo_back_$recentLog")
            PhotoPrefRepository.providerInstance.getInstance(activity).setRecentAbOrigin("")
            PhotoPrefRepository.providerInstance.getInstance(activity).setRecentAbLog("")
        }
        if (AppState.openInterBackPending) {
            AppState.openInterBackPending = false
            val otherFirstAbEntryOrigin =
                PhotoPrefRepository.providerInstance.getInstance(activity)
                    .appContext.let { context ->
                        PreferenceKeys.getInstance(context).getString("ps_ofabeo", "")
                    }
            AnalyticsLogger.logAds("ads_openinter_back_$otherFirstAbEntryOrigin")
            PhotoPrefRepository.providerInstance.getInstance(activity)
                .setOtherFirstAbEntryOrigin("")
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {
    }

}
