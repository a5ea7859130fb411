package ai.photo.enhancer.photoclear.newprogress.d_result

import ai.photo.enhancer.photoclear.EditorPaths
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.SaveResultJob
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import app.enhancer.data.EnhancerDataRepo
import app.model.EnhancerModel
import app.request.StringDecoder
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The result re-edit screen (ResultEditActivity) starts behind a signature guard: its initData records
 * the page through the guard first, and Robolectric has no signing certificate. So the page is
 * attached (not created) with the record's id and product type, holds what initData loads past the
 * guard, and its own initView and save job run on the test's JPEG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class ResultEditTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun jpeg(name: String, color: Int): File {
        val file = File(app.filesDir, "task/$name").apply { parentFile!!.mkdirs() }
        val bitmap = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theEditorShowsTheResultAndSaveWritesItIntoTheGallery() {
        val model = EnhancerModel(uploadFilePath = jpeg("o.jpg", Color.BLUE).path, resultFilePath = jpeg("r.jpg", Color.RED).path)
        EnhancerDataRepo.getInstance(app).addEnhancerModel(model)
        idleUntil { model.id != 0L }
        // the record's id under the screen's (hidden) key, the product type as the result pages carry it
        val intent = Intent(app, ResultEditActivity::class.java)
            .putExtra(StringDecoder.decode("", ""), model.id).putExtra("edi_pt", 1023341)
        val controller = Robolectric.buildActivity(ResultEditActivity::class.java, intent)
        val page = controller.get()

        // initData past its guard: the enhance record and its (original, 1x result) pair
        page.enhanceTask = EnhancerDataRepo.getInstance(app).findById(intent.getLongExtra(StringDecoder.decode("", ""), -1L))
        page.currentType = page.getProductType()
        page.editorPathsData = EditorPaths(page.enhanceTask!!.originalPath, page.enhanceTask!!.resultPath)
        page.setContentView(page.getLayoutId())
        page.initView()
        controller.visible() // laid out, so the editor loads the picture at the view's size
        idleUntil { page.editor.bitmap != null }

        val shown = page.editor.bitmap!!
        assertEquals(48, shown.width)
        val p = shown.getPixel(24, 16)
        assertTrue(Color.red(p) > 200 && Color.blue(p) < 60) // the editor holds the 1x result (red)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.group_enhance_mode_tab).visibility) // 1x/3x tabs of an enhance result
        assertEquals(14, page.filterAdapter!!.itemCount) // the filter strip: the LUTs after Original

        page.launch(block = SaveResultJob(page)) // what tryFinishSave runs past its save guards
        idleUntil { !page.needsSavePrompt.first } // once saved, leaving the 1x result asks nothing
        app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            @Suppress("DEPRECATION")
            val copy = BitmapFactory.decodeFile(it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)))
            assertEquals(48, copy.width)
            assertEquals(32, copy.height)
            val pixel = copy.getPixel(24, 16)
            assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) < 60) // the result (red), not the original (blue)
        }
    }
}
