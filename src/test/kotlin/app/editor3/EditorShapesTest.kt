/*
 * Checks two editor behaviours: LayerTransform equality, which tells transforms apart by position
 * even when they share one bitmap, and StateRestoreRunnable, which puts a saved sticker back at
 * its position without changing its laid-out bounds.
 */
package app.editor3

import android.graphics.Bitmap
import android.view.View
import app.filter.LayerTransform
import app.sticker2.ImageSavedState
import app.sticker2.StateRestoreRunnable
import app.sticker2.StickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EditorShapesTest {

    @Test
    fun transformsSharingABitmapDifferByPosition() {
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        // All three share one bitmap, so only the position can make them differ.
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
        // Called directly rather than posted, so its effect can be checked at once.
        StateRestoreRunnable(0, sticker, state).run()
        assertEquals(0, sticker.left)
        assertEquals(0, sticker.top)
        assertEquals(120, sticker.width)
        assertEquals(80, sticker.height)
        // View.x is left plus translationX, so with left still 0 the saved 30 and 40 arrive as
        // translation rather than as a new layout.
        assertEquals(30f, sticker.x, 0.001f)
        assertEquals(40f, sticker.y, 0.001f)
    }
}
