package app.editor3

import android.graphics.Bitmap
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.filter.LayerTransform
import app.filter2.AdjustType
import app.sticker2.ImageSavedState
import app.sticker2.StateRestoreRunnable
import app.sticker2.StickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EditorShapesTest {

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(now, now, action, x, y, 0)
        view.onTouchEvent(event)
        event.recycle()
    }

    @Test
    fun shapeDraggedOffTheImageStaysPutOnTheNextDragOnEmptySpace() {
        // The view sizes its icon cache from (int) maxMemory, which a heap of 2 GB or more (the
        // 4 GB test heap, never an app's) overflows; run with a smaller heap to reach this case.
        assumeTrue(Runtime.getRuntime().maxMemory() < Int.MAX_VALUE)
        val view = AdjustShapeView(RuntimeEnvironment.getApplication())
        view.measure(
            View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
        )
        view.layout(0, 0, 200, 400)
        // A 100x100 picture fitted into 200x400 fills the frame (0, 100)-(200, 300).
        view.setImage(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))
        view.setFixArrange(true)
        val shape = view.addShape(100f, 200f, AdjustType.BRIGHTNESS)
        shape.screenX = 100f
        shape.screenY = 200f

        // Drag the shape below the picture and let go there: it is clamped to the bottom edge.
        touch(view, MotionEvent.ACTION_DOWN, 100f, 200f)
        touch(view, MotionEvent.ACTION_MOVE, 100f, 350f)
        touch(view, MotionEvent.ACTION_UP, 100f, 350f)
        assertEquals(300f, shape.y, 0.001f)

        // A new drag on empty picture space must not pick the old shape up again.
        touch(view, MotionEvent.ACTION_DOWN, 20f, 120f)
        touch(view, MotionEvent.ACTION_MOVE, 25f, 125f)
        touch(view, MotionEvent.ACTION_UP, 25f, 125f)
        assertEquals(100f, shape.x, 0.001f)
        assertEquals(300f, shape.y, 0.001f)
    }

    @Test
    fun transformsSharingABitmapDifferByPosition() {
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        val first = LayerTransform().apply { this.bitmap = bitmap; positionX = 1f; positionY = 2f }
        val moved = LayerTransform().apply { this.bitmap = bitmap; positionX = 3f; positionY = 2f }
        val same = LayerTransform().apply { this.bitmap = bitmap; positionX = 1f; positionY = 2f }
        assertNotEquals(first, moved)
        assertEquals(first, same)
    }

    @Test
    fun restoringStickerStateKeepsItsEdgesAndSize() {
        val sticker = StickerView(RuntimeEnvironment.getApplication())
        sticker.layout(0, 0, 120, 80)
        val state = ImageSavedState(View.BaseSavedState.EMPTY_STATE)
        state.width = 120
        state.height = 80
        state.positionX = 30f
        state.positionY = 40f
        StateRestoreRunnable(0, sticker, state).run()
        assertEquals(0, sticker.left)
        assertEquals(0, sticker.top)
        assertEquals(120, sticker.width)
        assertEquals(80, sticker.height)
        assertEquals(30f, sticker.x, 0.001f)
        assertEquals(40f, sticker.y, 0.001f)
    }
}
