package beautify.renderer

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
        renderer.isInitialized.set(true)
        val ran = mutableListOf<String>()
        renderer.onDrawFinishedActionList.add {
            ran.add("first")
            renderer.onDrawFinishedActionList.add { ran.add("second") }
        }

        renderer.onDrawFrame(null)
        assertEquals(listOf("first"), ran)
        renderer.onDrawFrame(null)
        assertEquals(listOf("first", "second"), ran)
    }
}
