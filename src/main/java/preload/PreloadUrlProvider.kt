package preload

import android.app.Application
import android.content.Context
import server.ServerUrlInitializer

/**
 * Prefetches what the first server request needs, as each screen is created. It needs the
 * configured server address; without one there is nothing to prefetch.
 */
object PreloadUrlProvider {
    @JvmStatic
    @Volatile
    var serverUrl: String? = null
        private set

    @JvmStatic
    fun preload(application: Application) {
        if (serverUrl != null) return
        serverUrl = application.getSharedPreferences(ServerUrlInitializer.PREFS, Context.MODE_PRIVATE)
            .getString(ServerUrlInitializer.KEY, null)
    }

    /** The Play Integrity token sent with a request; there is no integrity service here, so none. */
    @JvmStatic
    fun fetchToken(): String = ""
    @JvmStatic
    fun getPreloadUrl(): String = fetchToken()
    @JvmStatic
    fun fetchSignature(): String = fetchToken()
}
