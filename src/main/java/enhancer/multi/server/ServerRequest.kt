package enhancer.multi.server

import android.content.Context
import app.crypto.CipherStrings
import app.device.NetworkUtils
import app.enhancer.net.HttpRequestHandler
import app.multitask.TaskKey
import app.net2.ResponseCallback
import app.request.StringDecoder
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

/** Asks the server to process an uploaded file for a multi task; answers the id to poll with. */
object ServerRequest {
    /**
     * [payload] is the user's id, [postId] the uploaded file's key, [task] gives the task type.
     * Failures come as the LoadException codes ResponseCallback maps.
     */
    suspend fun request(context: Context, payload: String, postId: String, task: TaskKey): String =
        suspendCancellableCoroutine { continuation ->
            val url = CipherStrings.getApiBaseUrl() + StringDecoder.decode("", "")
            val params = HashMap<String, String>()
            HttpRequestHandler.addCommonParams(context, params)
            val json = JSONObject()
            json.putOpt(ServerKeys.FILE_KEY, postId)
            json.putOpt(ServerKeys.SECONDARY_KEY, task.type.code)
            json.putOpt(ServerKeys.USER_KEY, payload)
            params[ServerKeys.TERTIARY_KEY] = NetworkUtils.encryptString(context, json.toString())
            HttpRequestHandler.postForm(context, url, params, ResponseCallback(continuation))
        }
}
