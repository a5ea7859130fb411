/*
 * Starts ad reporting initialization with the splash activity, passing false and a consent
 * callback that carries the activity and its saved state. The coroutine scope argument is not
 * used.
 */
package app.splash

import ai.photo.enhancer.photoclear.pages.a_splash.SplashActivity
import android.os.Bundle
import app.rewardad.AdEventReporter
import kotlinx.coroutines.CoroutineScope

class SplashInitAdmobCoroutine(
    val splashActivity: SplashActivity,
    val initActivity: SplashActivity,
    val savedState: Bundle?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AdEventReporter.initialize(splashActivity, false, SplashConsentCallback(initActivity, savedState))
    }
}
