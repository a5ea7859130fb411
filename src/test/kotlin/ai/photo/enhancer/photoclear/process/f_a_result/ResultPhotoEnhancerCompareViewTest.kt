/*
 * Drives the compare view alone, laid out at 400 by 300 px, with a touch down at its centre and
 * one move to x 450, then checks the divider's right edge and the compare percent.
 */
package ai.photo.enhancer.photoclear.process.f_a_result

import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** The result page's before/after compare: its divider follows a drag and stays inside the view. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class ResultPhotoEnhancerCompareViewTest {
    @Test
    fun aFastDragStopsTheDividerAtTheEdge() {
        val compare = ResultPhotoEnhancerCompareView(RuntimeEnvironment.getApplication(), null)
        // EXACTLY specs make the measured size these pixel counts.
        val size = { px: Int -> View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY) }
        compare.measure(size(400), size(300))
        // Layout gives the view its 400 px width before any touch arrives.
        compare.layout(0, 0, 400, 300)
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200f, 150f, 0))
        // One event jumps 250 px, so clamping must happen within a single move.
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 450f, 150f, 0)) // one move past the right edge
        // 400 is the view's width, not the touch's 450.
        assertEquals(400, compare.dividerView!!.right)
        assertTrue(compare.comparePercent in 0f..1f)
    }
}
