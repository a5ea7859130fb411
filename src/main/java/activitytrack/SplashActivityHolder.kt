package activitytrack

import ai.photo.enhancer.photoclear.pages.a_splash.SplashActivity

interface SplashActivityHolder {
    companion object SplashActivityState {
        var activity: SplashActivity? = null
        val codecLazy = lazy { StandardMessageCodec() }
    }
}
