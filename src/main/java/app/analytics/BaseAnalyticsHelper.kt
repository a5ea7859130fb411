/*
 * Sends analytics events tagged with the user's purchase segment and, at most once per ten-minute
 * window, a "core_event" retention event carrying a persisted tag. logEvent adds segment keys to
 * the bundle, tracks it, then tries the retention event. That step reads the event name and
 * "<day>_<installId>" tag from memory or PrefStore, so initRetention must have stored them first.
 * logNSWEvent reports FREE or verifies the active purchase in the background. All methods quietly
 * do nothing until application is set, and the retention fields are cached in memory once loaded.
 */
package app.analytics

import ai.photo.enhancer.photoclear.base.ProApplication
import android.os.Bundle
import app.hashtable.DayUtils
import app.iap.BundleFactory
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.iap2.PurchaseRepository
import app.iap2.PurchaseType
import app.device.PrefStore
import app.tracking.EventTracker
import app.tracking.InstallIdProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import log.LogUtil
import log.Logger
import provider.IapHelper

object BaseAnalyticsHelper {
    /**
     * While null, logEvent, initRetention and logNSWEvent all return without tracking or storing
     * anything.
     */
    var application: ProApplication? = null
    /**
     * Starts at 0, so the first retention event after launch is never held back by the ten-minute
     * throttle.
     */
    var lastCoreEventTime: Long = 0

    private var retentionEventName = ""
    private var retentionTag = ""
    /**
     * -1 means the day has not been parsed from retentionTag yet.
     */
    private var retentionDayIndex: Int = -1

    fun logEvent(eventName: String, eventValue: String, isNewUser: Boolean = false) {
        val application = this.application ?: return
        // A missing IapHelper counts as neither pre user nor paid.
        val isPreUser = IapHelper.instance?.isPreUser ?: false

        val hasPaid = IapHelper.instance?.let { it.paidCount() > 0 } ?: false

        val bundle = BundleFactory.createSingleStringBundle("action", eventValue)

        if (isNewUser) {
            bundle.putString("new_user", eventValue)
        }
        val repo = IapRepo.getInstance(application)
        if (ProductCatalog.isValidType(repo.purchaseType)) {
            bundle.putString("vip_user", eventValue)
        }
        // Segments can overlap: a pre user who has not paid gets pre_all and organic_all, while a
        // paid pre user gets only pre_all; vip_user is set independently of these.
        if (isPreUser) {
            bundle.putString("pre_all", eventValue)
            if (isNewUser) {
                bundle.putString("pre_new", eventValue)
            }
        }
        if (hasPaid && isPreUser.not()) {
            bundle.putString("paid_all", eventValue)
            if (isNewUser) {
                bundle.putString("paid_new", eventValue)
            }
        }
        if (hasPaid.not()) {
            bundle.putString("organic_all", eventValue)
            if (isNewUser) {
                bundle.putString("organic_new", eventValue)
            }
        }

        EventTracker.track(application, eventName, bundle, true)

        // Retention core event: at most once every 10 minutes, only within 35 days of the tag's day
        try {
            val appInstance = this.application ?: return
            // 10 * 60 * 1000 = 600000 ms; any call within that window after the last sent core
            // event returns here.
            if (System.currentTimeMillis() - lastCoreEventTime < 10L * 60 * 1000) return

            // An empty cache falls back to the stored value, and a missing stored value skips the
            // retention event entirely.
            if (retentionEventName.isEmpty()) {
                val storedName = PrefStore.getInstance(appInstance).getString("retention_event_name", "")
                if (storedName.isEmpty()) return
                retentionEventName = storedName
            }

            if (retentionTag.isEmpty()) {
                val storedTag = PrefStore.getInstance(appInstance).getString("retention_tag", "")
                if (storedTag.isEmpty()) return
                retentionTag = storedTag
            }

            if (retentionDayIndex == -1) {
                // Tag format is "<day>_<installId>"
                val parts = retentionTag.split("_")
                retentionDayIndex = if (parts.isNotEmpty()) parts[0].toInt() else -1
            }

            val dayIndex = retentionDayIndex
            if (dayIndex != -1) {
                val current = DayUtils.currentDay()
                val installStart = DayUtils.dayStartMillis(dayIndex)
                val currentStart = DayUtils.dayStartMillis(current)
                // Whole days between the two day starts; a gap of 35 still sends, 36 returns.
                val daysSinceInstall = ((currentStart - installStart) / (24 * 60 * 60 * 1000L)).toInt()
                if (daysSinceInstall > 35) return
            }

            val coreBundle = Bundle().apply {
                // The retention event name is the bundle key and the tag its value.
                this.putString(retentionEventName, retentionTag)
            }

            EventTracker.track(appInstance, "core_event", coreBundle, false)

            // Only set after tracking returns, so a throw before this line lets the next call try
            // again without waiting.
            lastCoreEventTime = System.currentTimeMillis()
        } catch (t: Throwable) {
            LogUtil.logError("bahsre", t)
        }
    }

    fun initRetention(retention: String) {
        try {
            val appInstance = this.application ?: return

            // The first name stored wins: a later call's argument is ignored once a name is in
            // PrefStore.
            if (retentionEventName.isEmpty()) {
                val storedName = PrefStore.getInstance(appInstance).getString("retention_event_name", "")

                if (storedName.isEmpty()) {
                    retentionEventName = retention
                    PrefStore.getInstance(appInstance).putString("retention_event_name", retention)
                } else {
                    retentionEventName = storedName
                }
            }

            // The tag is always reloaded from PrefStore and is only created once, from the current
            // day and the install id.
            val storedTag = PrefStore.getInstance(appInstance).getString("retention_tag", "")
            retentionTag = storedTag

            if (storedTag.isEmpty()) {
                val dayIndex = DayUtils.currentDay()
                val installId = InstallIdProvider.get(appInstance)
                val newTag = "${dayIndex}_$installId"
                retentionTag = newTag

                PrefStore.getInstance(appInstance).putString("retention_tag", newTag)
            }

            Logger.logBeta("set retentionEventName = $retentionEventName  retentionTag = $retentionTag")
        } catch (t: Throwable) {
            LogUtil.logError("bahuren", t)
        }
    }

    fun logNSWEvent(export: String) {
        val application = this.application
        if (application != null) {
            // Runs in GlobalScope, so the check is not tied to any caller's lifecycle.
            GlobalScope.launch {
                val callback = PurchaseResultCallback(application, export)
                val type = IapRepo.getInstance(application).purchaseType
                // No valid purchase type or no active purchase both report FREE to the callback;
                // otherwise the purchase is verified on the IO dispatcher in PurchaseRepository's
                // scope.
                if (!ProductCatalog.isValidType(type)) {
                    PurchaseRepository.reportResult(PurchaseType.FREE, callback)
                    return@launch
                }
                val purchase = IapRepo.getInstance(application).activePurchase
                if (purchase == null) {
                    PurchaseRepository.reportResult(PurchaseType.FREE, callback)
                    return@launch
                }
                PurchaseRepository.scope.launch(Dispatchers.IO) {
                    PurchaseRepository.verifyPurchase(application, purchase, callback)
                }
            }
        }
    }
}
