package activitytrack

import ai.photo.enhancer.photoclear.pages.a_splash.language.LanguageSelectActivity

interface LanguageActivityHolder {
    companion object LanguageActivityState {
        val codecLazy = lazy { StandardMessageCodec() }
        var activity: LanguageSelectActivity? = null
    }
}
