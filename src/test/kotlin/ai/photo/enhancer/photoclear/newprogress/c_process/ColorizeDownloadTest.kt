package ai.photo.enhancer.photoclear.newprogress.c_process

import ai.photo.enhancer.photoclear.RProcess
import android.content.Intent
import android.os.Looper
import beautify2.ProcessWorker
import editor.error.FilterException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import processingserver.LocalServer
import processingserver.LocalServer.post
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO

/** The colorize run's last step: the code's result download (ProcessWorker, as the colorize process calls it). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class ColorizeDownloadTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = LocalServer.pointAppAt(app)

    @Test
    fun theColorizedResultIsDownloadedUnderItsStorageKey() {
        // a grey photo in the storage, colorized by the server
        val grey = BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB).apply { for (x in 0 until 40) for (y in 0 until 30) setRGB(x, y, 0x808080) }
        val jpeg = ByteArrayOutputStream().also { ImageIO.write(grey, "jpg", it) }.toByteArray()
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "storage/in/old.jpg").put(jpeg.toRequestBody()).build()).execute().close()
        val task = post("task/submit", "key" to "in/old.jpg", "kind" to "colorize").getJSONObject("data").getString("task_id")
        var resultKey = ""
        repeat(300) {
            val data = post("task/query", "task_id" to task).getJSONObject("data")
            if (data.getString("status") == "done") resultKey = data.getJSONArray("result").getJSONObject(0).getString("s3_url")
            if (resultKey.isEmpty()) Thread.sleep(50)
        }

        val screen = Robolectric.buildActivity(RProcess::class.java, Intent(app, RProcess::class.java)).get()
        // as ProcessExampleColorize calls it: the record's folder name, the query's result path, no cache race
        val path = runBlocking { ProcessWorker.processWithFlag(screen, "old_photo", resultKey, false) }!!
        shadowOf(Looper.getMainLooper()).idle()
        val result = ImageIO.read(File(path))
        assertEquals(40, result.width)
        val rgb = result.getRGB(20, 15)
        assertTrue((rgb shr 16 and 255) != (rgb and 255)) // toned: no longer grey
    }

    @Test
    fun aDownloadWithNoStorageKeyEndsInItsError() {
        // an empty key fails the downloader's setup; the caller is told (code 322), not left waiting
        val error = runBlocking { withTimeout(5000) { runCatching { ProcessWorker.saveFile("", File(app.cacheDir, "none.jpg")) }.exceptionOrNull() } }
        assertEquals(322, (error as FilterException).code)
    }
}
