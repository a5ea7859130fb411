package beautify.renderer

import ai.photo.enhancer.photoclear.beautylib.interop.GPUPixel
import ai.photo.enhancer.photoclear.beautylib.strategy.AbBeautifyProcessingStrategy
import android.content.Context
import android.opengl.EGL14
import android.opengl.GLSurfaceView
import android.os.Handler
import androidx.media3.effect.t0_2
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.atomic.AtomicBoolean
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class GPUPixelRenderer(context: Context) : GLSurfaceView.Renderer {
    val isInitialized: AtomicBoolean = AtomicBoolean(false)
    val mainHandler: Handler

    var surfaceCreated = false
    /**
     * Holds every waiter: a caller before creation chains its resume after the earlier ones, so
     * all of them resume once the surface exists.
     */
    var pendingSurfaceAction: (() -> Unit)? = null

    val onValidContextActionList: MutableList<() -> Unit> = t0_2.c()
    val onDrawFinishedActionList: MutableList<() -> Unit> = t0_2.c()
    val surfaceCreatedRunnable: Runnable
    val onSurfaceChangeListener: MutableList<FrameListener> = t0_2.c()

    init {
        mainHandler = Handler(context.mainLooper)
        // Runs on the main thread through mainHandler, so surfaceCreated and pendingSurfaceAction
        // are only changed there.
        surfaceCreatedRunnable = Runnable {
            surfaceCreated = true
            pendingSurfaceAction?.invoke()
        }
    }

    /**
     * Suspends until the GL surface exists, then runs action; if it already exists, it continues
     * at once.
     */
    suspend fun runOnSurfaceCreated(action: suspend () -> Unit) {
        AbBeautifyProcessingStrategy.log("runOnSurfaceCreated")
        suspendCancellableCoroutine<Unit> { continuation ->
            val resumeAction = ResumeAction(continuation)
            val previous = pendingSurfaceAction
            if (surfaceCreated) resumeAction() else pendingSurfaceAction = { previous?.invoke(); resumeAction() }
        }
        action()
    }

    /** Runs [action] now when the surface exists, else once a valid GL context is current (onSurfaceChanged). */
    fun runWhenReady(action: () -> Unit) {
        // Added under the list's lock, so onSurfaceChanged on the GL thread cannot clear it unrun.
        if (surfaceCreated) action() else synchronized(onValidContextActionList) { onValidContextActionList.add(action) }
    }

    override fun onDrawFrame(gl: GL10?) {
        AbBeautifyProcessingStrategy.log("onDrawFrame, isInit=" + isInitialized)
        if (isInitialized.get()) {
            // Copying under the lock lets listeners run without holding it, so they may add or
            // remove listeners safely.
            val frameListeners: List<FrameListener> = synchronized(onSurfaceChangeListener, fun(): List<FrameListener> {
                return onSurfaceChangeListener.toList()
            })
            for (frameListener in frameListeners) {
                frameListener.beforeDraw()
            }
            GPUPixel.nativeSourceImageRender()
            // Copied and cleared under the lock, so an action added while the copy runs waits for
            // the next frame.
            val onDrawFinishedActions: List<() -> Unit> = synchronized(onDrawFinishedActionList, fun(): List<() -> Unit> {
                return onDrawFinishedActionList.toList().also { onDrawFinishedActionList.clear() }
            })
            for (action in onDrawFinishedActions) {
                action()
            }
            AbBeautifyProcessingStrategy.log("onDrawFrame, nativeSourceImageRender called")
        }
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        // Actions needing a valid EGL context run only when one is current; otherwise they stay
        // queued for a later change.
        val hasNoContext = EGL14.eglGetCurrentContext() == EGL14.EGL_NO_CONTEXT
        if (!hasNoContext) {
            val actions = synchronized(onValidContextActionList, fun(): List<() -> Unit> {
                return onValidContextActionList.toList().also { onValidContextActionList.clear() }
            })
            for (action in actions) {
                action()
            }
        }
        GPUPixel.nativeTargetViewSizeChanged(width, height)
        if (!hasNoContext) {
            val frameListeners: List<FrameListener> = synchronized(onSurfaceChangeListener, fun(): List<FrameListener> {
                return onSurfaceChangeListener.toList()
            })
            for (frameListener in frameListeners) {
                // listeners do no work on a size change
            }
        }
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GPUPixel.nativeTargetViewCreate()
        // Posting to the main thread keeps the surfaceCreated flag and its waiter off the GL
        // thread.
        mainHandler.post(surfaceCreatedRunnable)
    }

    fun interface FrameListener {
        fun beforeDraw()
    }
}
