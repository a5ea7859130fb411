package ai.photo.enhancer.photoclear

import android.content.Context
import app.avatar.repo.RemoteConfig
import app.helper.SubscriptionHelper

/** Whether ads may be shown: never to a paying user; refresh() re-reads the purchase state. */
object AdPolicy {
    private var premium = false

    fun refresh() {
        premium = SubscriptionHelper.isPremiumUser()
    }

    fun init() = refresh()

    fun canShow(context: Context): Boolean = !premium

    fun isInterstitialAllowed(context: Context): Boolean = canShow(context)

    fun isAdEnabled(context: Context): Boolean = canShow(context)

    fun shouldShowAd(context: Context): Boolean = canShow(context)

    fun isBackAdEnabled(context: Context): Boolean = canShow(context)

    fun isRestricted(context: Context): Boolean = !canShow(context)

    fun exitAdIntervalMillis(): Long = RemoteConfig.getInstance().getInterstitialIntervalMillis()

    // The names the enhance result page (NewResultShowActivity) asks by.
    fun ensureInit() = init()
    fun isRewardEnabled(context: Context): Boolean = canShow(context)
    fun isInterstitialEnabled(context: Context): Boolean = isInterstitialAllowed(context)
    fun interstitialInterval(): Long = exitAdIntervalMillis()
    /** The free-trial explanation page is not offered after a failed or cancelled purchase. */
    fun isTrialBlocked(context: Context): Boolean = RemoteConfig.getInstance().isTrialExplainBlocked()
    /** Leaving the result shows the exit dialog with a native ad instead of the save sheet. */
    fun useAdExitDialog(): Boolean = RemoteConfig.getInstance().useAdExitDialog()
}
