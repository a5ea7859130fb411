/*
 * Picks the screen after the welcome flow. With no valid purchase type and the welcome enabled in
 * remote config, it opens RWelcomeNative with key_type 10 or 11, or RWelcomeX, and returns.
 * Otherwise it counts an app open, sets "pb_isnwp" and launches the entrance screen.
 */
package app.tasks3

import ai.photo.enhancer.photoclear.RWelcomeNative
import ai.photo.enhancer.photoclear.RWelcomeX
import android.app.Activity
import android.content.Intent
import app.avatar.repo.RemoteConfig
import app.device.PreferenceStore
import app.helper.MainActivityLauncher
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.prefs.PhotoPrefRepository
import provider.IapHelper

object WelcomeRouter {
    @JvmStatic fun open(activity: Activity) = openNextScreen(activity)
    @JvmStatic
    fun openNextScreen(activity: Activity) {
        // A valid purchase type skips every welcome screen.
        if (!ProductCatalog.isValidType(IapRepo.getInstance(activity).purchaseType)) {
            RemoteConfig.fetch()
            if (RemoteConfig.isWelcomeEnabled(activity)) {
                // Order matters: an active subscription yields 10, no saved subscription yields
                // 11, and a saved but inactive one opens RWelcomeX.
                if (IapHelper.hasActiveSubscription()) {
                    val intent = Intent(activity, RWelcomeNative::class.java)
                    intent.putExtra("key_type", 10)
                    activity.startActivity(intent)
                } else if (!IapHelper.hasSavedSubscription(activity)) {
                    val intent = Intent(activity, RWelcomeNative::class.java)
                    intent.putExtra("key_type", 11)
                    activity.startActivity(intent)
                } else {
                    activity.startActivity(Intent(activity, RWelcomeX::class.java))
                }
                return
            }
        }
        // Same steps as ClickActionListener type 0, except launchEntrance gets null instead of "N"
        // and the caller is not finished.
        PhotoPrefRepository.getInstance(activity).incrementOpenAppTimes()
        val prefRepository = PhotoPrefRepository.getInstance(activity)
        PreferenceStore.putBoolData(PreferenceStore.getInstance(prefRepository.context), "pb_isnwp", true)
        MainActivityLauncher.launchEntrance(activity, null, null, 2)
    }
}
