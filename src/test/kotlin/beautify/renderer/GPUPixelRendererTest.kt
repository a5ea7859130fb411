/*
 * Tests GPUPixelRenderer's frame and surface hooks without a GL context: onDrawFrame runs the
 * queued draw-finished actions, and runOnSurfaceCreated suspends callers until
 * surfaceCreatedRunnable runs.
 */
package beautify.renderer

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The editor's GL renderer. The native gpupixel library is missing off-device; its package is
 * instrumented so its render call does nothing and the renderer's own frame work runs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["ai.photo.enhancer.photoclear.beautylib.interop"])
class GPUPixelRendererTest {
    @Test
    fun aDrawFinishedActionAddedWhileTheFrameRunsItsActionsRunsAfterTheNextFrame() {
        val renderer = GPUPixelRenderer(RuntimeEnvironment.getApplication())
        // Set by hand, since no surface creation runs here.
        renderer.isInitialized.set(true)
        val ran = mutableListOf<String>()
        renderer.onDrawFinishedActionList.add {
            ran.add("first")
            // This action is added while the list is being run, so the first frame must not run
            // it; only the next one does.
            renderer.onDrawFinishedActionList.add { ran.add("second") }
        }

        renderer.onDrawFrame(null)
        assertEquals(listOf("first"), ran)
        renderer.onDrawFrame(null)
        assertEquals(listOf("first", "second"), ran)
    }

    @Test
    fun twoCallersWaitingForTheSurfaceBothGoOnOnceItIsCreated() {
        val renderer = GPUPixelRenderer(RuntimeEnvironment.getApplication())
        val ran = mutableListOf<String>()
        runBlocking {
            // UNDISPATCHED runs each coroutine on this thread up to its first suspension, so both
            // are waiting before the runnable fires.
            val first = launch(start = CoroutineStart.UNDISPATCHED) { renderer.runOnSurfaceCreated { ran.add("first") } }
            val second = launch(start = CoroutineStart.UNDISPATCHED) { renderer.runOnSurfaceCreated { ran.add("second") } }
            // What onSurfaceCreated posts to the main thread.
            renderer.surfaceCreatedRunnable.run()
            // Bounds the wait to 1000 ms, so a caller that never resumes fails the assertion
            // instead of hanging.
            withTimeoutOrNull(1000) { joinAll(first, second) }
            // Cancels any child still suspended, since runBlocking would otherwise wait for it.
            coroutineContext.cancelChildren()
        }
        assertEquals(listOf("first", "second"), ran)
    }
}
