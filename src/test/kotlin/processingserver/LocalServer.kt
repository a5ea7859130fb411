package processingserver

import android.app.Application
import android.content.Context
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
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

    /** Sends [request] (to the server, or to any url the app was handed) and gives the answer's bytes. */
    fun http(request: Request): ByteArray = OkHttpClient().newCall(request).execute().use { it.body!!.bytes() }

    /** Posts a form to the server's [path], as the tests run its steps past the app's own requests; its JSON answer. */
    fun post(path: String, vararg form: Pair<String, String>): JSONObject = JSONObject(String(http(
        Request.Builder().url(server.baseUrl() + path).post(FormBody.Builder().apply { form.forEach { add(it.first, it.second) } }.build()).build())))
}
