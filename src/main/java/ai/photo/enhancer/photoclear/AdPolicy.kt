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
}
