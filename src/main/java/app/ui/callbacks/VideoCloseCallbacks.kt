package app.ui.callbacks

import android.content.Context
import app.enhancer.net.HttpClient
import app.request.StringDecoder
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/** Server look-ups made when an AI video error dialog closes. */
object VideoCloseCallbacks {
    /**
     * The video times of [deviceId] from the server as (count, use_count); (-1, -1) when the
     * request fails or takes over a minute.
     */
    suspend fun getCountData(context: Context, deviceId: String): Pair<Int, Int> =
        withTimeoutOrNull(60000L) {
            suspendCancellableCoroutine<Pair<Int, Int>> { continuation ->
                val params = HashMap<String, String>()
                params["device_id"] = deviceId
                HttpClient.addCommonParams(context, params)
                val call = HttpClient.request(
                    context,
                    StringDecoder.decodeString("", ""),
                    params,
                    UsageCountCallback(continuation),
                )
                continuation.invokeOnCancellation { call.cancel() }
            }
        } ?: Pair(-1, -1)
}
