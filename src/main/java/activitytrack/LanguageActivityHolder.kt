package activitytrack

import ai.photo.enhancer.photoclear.pages.a_splash.language.LanguageSelectActivity
import messaging.MessageCodec
import messaging.StandardMessageCodec

interface LanguageActivityHolder {
    companion object LanguageActivityState {
        val codecLazy = lazy { StandardMessageCodec() }
        val codec: MessageCodec<Any?> by codecLazy
        var activity: LanguageSelectActivity? = null

        @JvmName("updateActivity")
        fun setActivity(value: LanguageSelectActivity?) {
            activity = value
        }
    }
}
