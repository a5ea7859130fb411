package retouch

internal class DetachNativeBlockSuspend(
    private val retouchManager: RetouchManager
) {

    suspend fun invokeSuspend(): Any? {
        retouchManager.previewView.setSourceImageViewVisible(false)
        // Renderer callbacks are cleared before helpers are released and native state destroyed
        // below.
        retouchManager.previewView.renderView?.let { v ->
            v.renderer?.apply {
                onReset = null
                onValidContextActionList.clear()
                onDrawFinishedActionList.clear()
                frameListeners.clear()
            }
        }

        retouchManager.runStep("detach releaseAllResource") {
            DetachReleaseBeautyHelpersSuspend(retouchManager).invokeSuspend()
        }

        // Native destruction comes last, after all three helpers release their resources.
        retouchManager.runStep("detach destroyNative") {
            DetachDestroyNativeSuspend(retouchManager).invokeSuspend()
        }

        return null
    }
}
