package retouch

import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView
import ai.photo.enhancer.edit.retouch.view.FaceBoxImageView
import ai.photo.enhancer.photoclear.PhoneWindow
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RPhotoEdit
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import edit.BeautyOption
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * J10 retouch in the editor: the editor screen (RPhotoEdit) loads the native beauty library in its
 * onCreate, and that library isn't here, so the screen stays uncreated; its canvas is inflated
 * from the screen's layout and the retouch manager is built the way the screen's editor
 * (EPhotoEditor) builds it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class RetouchOptionTest {
    private val screen = Robolectric.buildActivity(RPhotoEdit::class.java).get()
    private val view = LayoutInflater.from(screen).inflate(screen.getLayoutId(), null).findViewById<EPhotoEditorView>(R.id.photo_editor_view)
    private val manager = RetouchManager(view.context, screen, view)
    private val photo = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(190, 140, 120)) }

    @Test
    fun smoothAppliedToAFaceIsAStepAndSettingItBackToZeroTakesTheStepAway() = runBlocking {
        // The manager's setup records the photo as its first step, then stops at the native
        // library's first call.
        val setup = runCatching { InitializeLambda(photo, manager, view, manager.renderOptions)(this) }.exceptionOrNull()
        assertTrue(setup.toString(), setup is UnsatisfiedLinkError)
        assertEquals("origin", manager.history.current()!!.key)
        assertFalse(manager.history.canUndo())

        manager.applyEditOptions(0, listOf(BeautyOption(3, 40)), mapOf(0 to mapOf(3 to 40)), true, 2)
        assertTrue(manager.history.canUndo())
        assertEquals(setOf(3), manager.history.current()!!.summary.beautyTypes)

        manager.applyEditOptions(0, listOf(BeautyOption(3, 0)), mapOf(0 to mapOf(3 to 0)), true, 2)
        assertFalse(manager.history.canUndo())
        assertEquals("origin", manager.history.current()!!.key)
    }

    @Test
    fun anOptionWithoutAStepLeavesTheHistoryAndLeavingRetouchDropsTheSessionsSteps() = runBlocking {
        runCatching { InitializeLambda(photo, manager, view, manager.renderOptions)(this) }
        // readyVer 0 applies the levels with no step recorded.
        manager.applyEditOptions(0, listOf(BeautyOption(4, 30)), mapOf(0 to mapOf(4 to 30)), true, 0)
        assertFalse(manager.history.canUndo())
        manager.applyEditOptions(0, listOf(BeautyOption(4, 30)), mapOf(0 to mapOf(4 to 30)), true, 2)
        assertTrue(manager.history.canUndo())

        manager.detachRetouch()
        val detach = manager.detachJob!!
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (detach.isCompleted) break
            Thread.sleep(20)
        }
        assertTrue(detach.isCompleted)
        assertNull(manager.history.current())
        assertNull(manager.bitmapCache.get("origin"))
    }

    @Test
    @Config(qualifiers = PhoneWindow.QUALIFIERS)
    fun theFaceBoxOverTheCanvasDrawsAFace() {
        // The retouch panel hands its faces to the canvas's face box and shows it (AutoBeautifyPanel,
        // BasePanel.applyMatrix); the editor's layout is laid out in the window and drawn.
        val layout = view.rootView
        val box = layout.findViewById<FaceBoxImageView>(R.id.photo_edit_face_box)
        box.setFaceRectList(listOf(0 to RectF(0.3f, 0.2f, 0.7f, 0.5f)))
        box.visibility = View.VISIBLE
        layout.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        layout.layout(0, 0, 720, 1280)
        assertTrue("${box.width}x${box.height}", box.width > 0 && box.height > 0)
        layout.draw(Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)))
    }
}
