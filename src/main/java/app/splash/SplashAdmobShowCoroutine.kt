/*
 * Replaces the splash activity's timeout. The running timeout is cancelled first, then a new
 * SplashCountDownTimer built with the saved state bundle is stored on the activity before it
 * starts, so the activity can cancel it later.
 */
package app.splash

import ai.photo.enhancer.photoclear.pages.a_splash.SplashActivity
import android.os.Bundle
import kotlinx.coroutines.CoroutineScope

class SplashAdmobShowCoroutine(
    val activity: SplashActivity,
    val bundle: Bundle?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val splashActivity = activity
        splashActivity.cancelTimeout()
        val timer = SplashCountDownTimer(splashActivity, bundle)
        splashActivity.timeoutTimer = timer
        timer.start()
    }
}
