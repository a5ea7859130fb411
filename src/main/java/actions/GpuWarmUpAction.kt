package actions

import android.opengl.GLSurfaceView

/**
 * Run by the retouch renderer once it is ready (PhotoEditActivity, when the editor offers
 * retouch); kind 2 asks the GL view for a first frame so its pipeline is up before retouch opens.
 */
class GpuWarmUpAction(private val view: GLSurfaceView, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            2 -> view.requestRender()
        }
    }
}
