/*
 * Builds a startup object by taskId. Id 0 gives a new NetworkStatusHelper with
 * FaceStyleProcessingHelper already added as a listener, and launches
 * AddNetworkStateListenerCoroutine on the main thread. Any other id touches SharedInstance and
 * returns the VideoFixSubmitTask object.
 */
package app.facestyle

import ai.photo.enhancer.photoclear.SharedInstance
import app.download.VideoFixSubmitTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.media2.AddNetworkStateListenerCoroutine
import app.media2.NetworkStatusHelper

class StartupTask(private val taskId: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (taskId) {
            0 -> NetworkStatusHelper().apply {
                listeners.add(FaceStyleProcessingHelper)
                scope.launch(Dispatchers.Main.immediate) { AddNetworkStateListenerCoroutine().run() }
            }

            else -> {
                SharedInstance.get()
                VideoFixSubmitTask
            }
        }
    }
}
