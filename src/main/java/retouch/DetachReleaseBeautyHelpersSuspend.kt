/*
 * Releases all resources of the render, preview and origin helpers, in that order.
 */
package retouch

internal class DetachReleaseBeautyHelpersSuspend(
    private val retouchManager: RetouchManager
) {

    suspend fun invokeSuspend() {
        retouchManager.renderHelper.releaseAllResource()
        retouchManager.previewHelper.releaseAllResource()
        retouchManager.originHelper.releaseAllResource()
    }
}
