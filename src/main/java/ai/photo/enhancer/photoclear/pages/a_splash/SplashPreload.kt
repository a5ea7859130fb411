/*
 * Starts a fire-and-forget coroutine on the IO dispatcher that refreshes the asset pack install
 * state; nothing waits for or cancels it.
 */
package ai.photo.enhancer.photoclear.pages.a_splash

import app.helper.AssetPackHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// Work of the coroutine started from SplashActivity.onCreate
internal fun launchSplashPreload() {
    val assetPackHelper = AssetPackHelper
    GlobalScope.launch(Dispatchers.IO) { assetPackHelper.updateInstallState() }
}
