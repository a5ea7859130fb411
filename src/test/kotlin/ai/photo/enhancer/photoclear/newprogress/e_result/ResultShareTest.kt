package ai.photo.enhancer.photoclear.newprogress.e_result

import ai.photo.enhancer.photoclear.RResultShare
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * The result page hands on to the share page (NewResultShareActivity.Launcher.start, as
 * ResultAShowActivity.toNextPage does past its signature guard). The share page's initData runs
 * its own guard first, so the page is attached, given the paths its initData reads from the
 * Intent, takes its own layout (setContentView) and runs its initView; its save and share work is
 * run as initData and the share row run it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class ResultShareTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun resultFile(): File {
        val file = File(app.filesDir, "result/Upfoto_1.jpg").apply { parentFile!!.mkdirs() }
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 40, 10)) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return file
    }

    private fun openShare(resultPath: String): NewResultShareActivity {
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        NewResultShareActivity.Launcher.start(page, "", resultPath, 205, 1023341, null)
        val intent = shadowOf(page).nextStartedActivity
        assertEquals(RResultShare::class.java.name, intent.component!!.className)
        val share = Robolectric.buildActivity(RResultShare::class.java, intent).get()
        // what initData reads past its guard: no watermarked copy, so the original is shown and shared
        share.originalPath = intent.getStringExtra("es_ppo")
        share.sharePath = share.originalPath
        share.currentPath = share.originalPath
        share.setContentView(share.getLayoutId())
        share.initView()
        return share
    }

    @Test
    fun saveWritesTheResultIntoMediaStoreAndShareHandsOnItsUri() {
        val file = resultFile()
        val share = openShare(file.path)

        runBlocking { SaveShareFileCoroutine(share).invoke(this) }
        assertTrue(share.fileSaved)
        val saved = app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!
        saved.use {
            assertTrue(it.moveToFirst())
            assertEquals(file.name, it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)))
            assertEquals("image/jpeg", it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)))
            // the gallery copy holds the result picture
            @Suppress("DEPRECATION")
            val copy = BitmapFactory.decodeFile(it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)))
            assertEquals(40, copy.width)
            assertEquals(30, copy.height)
            val pixel = copy.getPixel(20, 15)
            assertTrue(Color.red(pixel) > 180 && Color.green(pixel) < 70 && Color.blue(pixel) < 50) // the result's colour
        }

        share.shareResult(null)
        shadowOf(Looper.getMainLooper()).idle()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("${app.packageName}.provider", uri.authority)
        // the FileProvider uri names the result file itself (files-path "files")
        assertEquals("/files/result/${file.name}", uri.path)
    }

    @Test
    fun aMissingResultFileIsNotSaved() {
        val share = openShare(File(app.filesDir, "result/gone.jpg").path)
        runBlocking { SaveShareFileCoroutine(share).invoke(this) }
        assertFalse(share.fileSaved)
    }
}
