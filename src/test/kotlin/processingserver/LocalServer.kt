package processingserver

import android.app.Application
import android.content.Context
import preload.PreloadUrlProvider
import server.ServerUrlInitializer

/**
 * One processing server (the stand-in under stubs/) for the tests, on a free loopback port. The app
 * reaches it through its own "server_url" setting, read the way ActivityTracker reads it for each
 * screen (PreloadUrlProvider.preload).
 */
object LocalServer {
    val server: ProcessingServer by lazy { ProcessingServer.start(0) }

    fun pointAppAt(app: Application): ProcessingServer {
        app.getSharedPreferences(ServerUrlInitializer.PREFS, Context.MODE_PRIVATE).edit()
            .putString(ServerUrlInitializer.KEY, server.baseUrl()).commit()
        PreloadUrlProvider.preload(app)
        return server
    }
}
