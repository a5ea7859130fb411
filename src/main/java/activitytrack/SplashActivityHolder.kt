package activitytrack

import ai.photo.enhancer.photoclear.pages.a_splash.SplashActivity

interface SplashActivityHolder {
    companion object SplashActivityState {
        var activity: SplashActivity? = null
        var instance: SplashActivity? get() = activity; set(value) { activity = value }
        val codecLazy = lazy { StandardMessageCodec() }
    }
}
