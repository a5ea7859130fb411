/*
 * Broadcasts a layer change, with the stored value and flag, to every listener of the preview
 * view; nothing in it suspends despite the suspend signature.
 */
package retouch

import kotlinx.coroutines.CoroutineScope

internal class CheckTeethSuspend(
    private val value: Int,
    private val flag: Boolean,
    private val retouchManager: RetouchManager
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    fun invokeSuspend() {
        retouchManager.previewView.listeners.forEach {
            it.onLayerChanged(value, flag)
        }
    }
}
