/*
 * Fetches the shared AppCore inside runCatching, logging any thrown error with an empty message
 * instead of propagating it.
 */
package ai.photo.enhancer.photoclear

import android.content.Context

import log.LogUtil

internal object SafeInitializer {
    fun initSafely(context: Context) {
        runCatching {
            SharedInstance.InstanceProvider.getInstance()
        }.onFailure { e ->
            LogUtil.logError("", throwable = e)
        }
    }
}
