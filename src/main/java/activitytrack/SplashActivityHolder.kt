package activitytrack

import ai.photo.enhancer.photoclear.pages.a_splash.SplashActivity
import messaging.MessageCodec
import messaging.StandardMessageCodec

interface SplashActivityHolder {
    companion object SplashActivityState {
        var activity: SplashActivity? = null
        var instance: SplashActivity? get() = activity; set(value) { activity = value }
        val codecLazy = lazy { StandardMessageCodec() }
        val codec: MessageCodec<Any?> by codecLazy
    }
}
