package provider

import activitytrack.FlutterBridge
import android.app.Application
import adconfig.AdConfigStore
import app.request.StringDecoder
import log.LogUtil

object SplashInitializer {
    var initialized = false

    init {
        StringDecoder.decodeString("", "")
        StringDecoder.decodeString("", "")
        StringDecoder.decodeString("", "")
    }

    val splashKey: String = "RSplash"

    val languageKey: String = "RLanguage"

    val preloadKeys: List<String> = listOf(
        "RSplash|RLanguage",
        StringDecoder.decodeString("", "")
    )

    val prefReader = PreferenceReader()

    fun init(application: Application) {
        if (initialized) return
        initialized = true
        runCatching {
            FlutterBridge.init(application, preloadKeys, prefReader)
        }.onFailure {
            LogUtil.logError(StringDecoder.decodeString("", ""), it)
        }
    }

    // Reads a stored string for the given key, empty when missing
    class PreferenceReader : ProviderCallbacks.Result {
        fun read(application: Application?, key: String): String {
            return AdConfigStore.getString(key, "")
        }

        override fun getString(application: Application?, key: String): String? = read(application, key)
    }
}
