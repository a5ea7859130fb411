/*
 * Decodes the "avatar_config" remote string into the style wrapper, then on the main thread
 * publishes it to AvatarStyleState and tells its listeners.
 */
package app.avatar.repo

import android.app.Application
import app.config2.RemoteHostDataProvider
import config.decoder.AvatarStyleDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.LogUtil
import log.Logger
import org.json.JSONObject

suspend fun notifyDataOnReady(application: Application, hostData: RemoteHostDataProvider) {
    // A JSON or decoder failure is logged and gives null, so the stored style data is cleared.
    val key = runCatching {
        val model = AvatarStyleDecoder.parseAvatarStyleConfig(JSONObject(hostData.getRemoteConfigString(application, "avatar_config")))
        model
    }.getOrElse {
        Logger.logWithTag("decode_error", "decodeFromString failed\n$it")
        LogUtil.logError("avadefs", Exception(it))
        null
    }

    // LiveData.value may only be set on the main thread.
    withContext(Dispatchers.Main) {
        Logger.logBeta("notifyDataOnReady: ${key?.model?.stylePool?.size}")
        AvatarStyleState.styleData = key
        AvatarStyleState.styleLiveData.value = key?.model
        if (key != null) {
            // Iterating over a copy lets a listener remove itself during its callback.
            for (listener in AvatarStyleState.listeners.toList()) {
                listener.onStyleDataReady(key.model)
            }
        }
        // Runs whether or not decoding succeeded.
        hostData.releaseHostConfig()
    }
}
