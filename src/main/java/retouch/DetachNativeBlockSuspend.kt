/*
 * Tears down native rendering: hides the source image, drops pending renderer callbacks, then
 * releases helper resources before destroying the native model, timing each stage.
 */
package retouch

internal class DetachNativeBlockSuspend(
    private val retouchManager: RetouchManager
) {

    suspend fun invokeSuspend(): Any? {
        retouchManager.previewView.setSourceImageViewVisible(false)
        retouchManager.previewView.getRenderView()?.let { v ->
            v.renderer?.apply {
                pendingSurfaceAction = null
                onValidContextActionList.clear()
                onDrawFinishedActionList.clear()
                onSurfaceChangeListener.clear()
            }
        }

        retouchManager.timed("detach releaseAllResource") {
            DetachReleaseBeautyHelpersSuspend(retouchManager).invokeSuspend()
        }

        retouchManager.timed("detach destroyNative") {
            DetachDestroyNativeSuspend(retouchManager).invokeSuspend()
        }

        return null
    }
}
