package ai.photo.enhancer.photoclear

import android.content.Context
import app.device.NetworkUtils

/**
 * Hands the connectivity check to NetworkUtils with the given context.
 */
object NetworkState {
    fun isConnected(context: Context): Boolean = NetworkUtils.isConnected(context)
}
