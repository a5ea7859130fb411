/*
 * Gives remote config up to 3 s, checking every 200 ms: when XorDecodeState's current state is
 * above -1 and loadedValue is non-empty, initSplashState runs early; otherwise onFinish runs it
 * when time expires.
 */
package app.splash

import ai.photo.enhancer.photoclear.pages.a_splash.SplashActivity
import android.os.Bundle
import android.os.CountDownTimer
import app.avatar.repo.RemoteConfig
import attribution.XorDecodeState

class SplashCountDownTimer(
    val activity: SplashActivity,
    val bundle: Bundle?
) : CountDownTimer(3000, 200) {

    override fun onFinish() {
        SplashActivity.initSplashState(activity, bundle)
    }

    override fun onTick(millisUntilFinished: Long) {
        val lazyState = XorDecodeState.lazyState
        if (XorDecodeState.currentState() > -1) {
            val ConfigManager = RemoteConfig.instance
            if (ConfigManager.get().loadedValue.length > 0) {
                // 如果远程配置已有值，提前进入主逻辑
                SplashActivity.initSplashState(activity, bundle)
            }
        }
    }
}
