package adconfig

import android.content.Context
import base.AppContext

/** Shared ad settings: the context they were read with and the show flag cached on first show. */
class AdConfig private constructor(private val ctx: Context?) {
    val context: Context get() = ctx ?: AppContext.instance!!

    var cachedShowFlag: Boolean? = null

    /** Settings are read when asked for, so there is nothing to load up front. */
    fun load() = Unit

    companion object {
        @Volatile
        private var shared: AdConfig? = null

        val instance: AdConfig
            get() = shared ?: synchronized(this) { shared ?: AdConfig(AppContext.instance).also { shared = it } }

        /** The shared settings, read for their side effect of being set up. */
        val value: AdConfig get() = instance

        @JvmStatic
        fun get(context: Context): AdConfig {
            val current = instance
            if (current.ctx != null) return current
            return synchronized(this) { AdConfig(context.applicationContext).also { shared = it } }
        }
    }
}
