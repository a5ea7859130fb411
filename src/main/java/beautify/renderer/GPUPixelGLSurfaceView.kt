/*
 * A GLSurfaceView that tracks whether it has left its window and, on detach, resets the attached
 * renderer's surface and init flags, so rendering and surface-created waiters start over after the
 * next surface is created.
 */
package beautify.renderer

import android.content.Context
import android.opengl.GLSurfaceView
import android.view.SurfaceHolder

class GPUPixelGLSurfaceView(context: Context) : GLSurfaceView(context) {
    private var detached: Boolean = false
    var renderer: GPUPixelRenderer? = null
    /** Whether the view has left its window (the retouch detach reads it). */
    val released: Boolean get() = detached

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.detached = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.detached = true
        val currentRenderer = this.renderer
        if (currentRenderer != null) {
            // Drops a queued surface-created post, so a surface created just before detach cannot
            // mark the renderer ready afterwards.
            currentRenderer.mainHandler.removeCallbacks(currentRenderer.surfaceCreatedRunnable)
            currentRenderer.surfaceCreated = false
            // With the flag cleared, onDrawFrame skips rendering until setInit(true) sets it
            // again.
            currentRenderer.isInitialized.getAndSet(false)
        }
    }

    override fun setDetached(detached: Boolean) {
        this.detached = detached
    }

    fun setInit(isInit: Boolean) {
        val currentRenderer = this.renderer
        if (currentRenderer != null) {
            currentRenderer.isInitialized.getAndSet(isInit)
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        super.surfaceDestroyed(holder)
    }

    override fun setVisibility(visibility: Int) {
        // Hides by alpha only: 0 (VISIBLE) gives full opacity and any other value makes the view
        // transparent, while its real visibility is never changed.
        setAlpha(if (visibility == 0) 1.0f else 0.0f)
    }
}
