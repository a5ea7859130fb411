package ai.photo.enhancer.photoclear.newprogress.c_process

import ai.photo.enhancer.photoclear.RProcess
import ai.photo.enhancer.photoclear.RResultAShow
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import app.auth.credentials.Credentials
import app.device.PreferenceKeys
import app.enhancer.data.BeautifyDataRepo
import app.process2.ProcessLauncher
import app.s3upload.S3Uploader
import beautify2.MediaSaver
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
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
import processingserver.LocalServer.http
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

/**
 * J10 remote beautify on the process screen (RProcess, type 2134523, as the album starts it). Its
 * initData verifies the app signature first, which ends the process under Robolectric, so the run
 * is started the way startEnhanceJob hands it on (ProcessLauncher.beautify with the screen as
 * listener). The storage (its keys and bucket) is the local server, through the "server_url" setting.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class BeautifyProcessTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = LocalServer.pointAppAt(app)

    private fun waitFor(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    private fun beautifyRun(): RProcess {
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 150, 120)) }
        val photo = File(app.filesDir, "face.jpg").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        val intent = Intent(app, RProcess::class.java).putExtra("es_fp", photo.path).putExtra("ei_em", 2134523)
        val screen = Robolectric.buildActivity(RProcess::class.java, intent).get()
        ProcessLauncher.beautify(screen, photo, false, screen)
        waitFor { screen.errorDialog?.isShowing == true }
        return screen
    }

    @Test
    fun autoBeautifyOfATestPhotoReturnsAnImageFromTheRemotePath() {
        val screen = beautifyRun()
        // The run recorded its copy of the photo and uploaded it with keys the storage issued; the
        // beautify request is encrypted with the signing-certificate key (absent), so it stops there.
        val record = screen.beautifyModel!!
        val copy = File(record.uploadFilePath)
        assertArrayEquals(copy.readBytes(), http(Request.Builder().url(server.baseUrl() + "storage/" + record.uploadS3Path).build()))
        assertTrue(screen.errorDialog!!.isShowing)

        // The server's beautify task on that upload, then the run's own download and hand-on.
        val task = post("task/submit", "key" to record.uploadS3Path, "kind" to "beautify").getJSONObject("data").getString("task_id")
        var resultKey = ""
        waitFor {
            val data = post("task/query", "task_id" to task).getJSONObject("data")
            if (data.getString("status") == "done") resultKey = data.getJSONArray("result").getJSONObject(0).getString("s3_url")
            resultKey.isNotEmpty()
        }
        MediaSaver.saveSingle(record, resultKey)
        val path = runBlocking { MediaSaver.processStyle(screen, record.fileDirName, resultKey, false) }
        MediaSaver.saveSingleFinal(record, path)
        BeautifyDataRepo.getInstance(app).updateBeautifyModel(record)
        screen.openBeautifyResult(record)

        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(RResultAShow::class.java.name, opened.component!!.className)
        assertEquals(record.id, opened.getLongExtra("edl_edbt", -1))
        // The result is the server's smoothed, lightened photo, the same size as the upload.
        val input = ImageIO.read(copy)
        val result = ImageIO.read(File(record.resultFilePath))
        assertEquals(input.width, result.width)
        assertTrue((result.getRGB(20, 15) shr 16 and 255) > (input.getRGB(20, 15) shr 16 and 255))
    }

    @Test
    fun anUploadTheStorageRejectsReachesTheScreensErrorDialog() {
        // Keys kept from an earlier session that this storage never issued: it answers 403.
        val creds = JSONObject().put("AccessKeyId", "AK").put("Expiration", System.currentTimeMillis() / 1000.0 + 3600)
            .put("SecretKey", "SK").put("SessionToken", "ST")
        PreferenceKeys.putString(PreferenceKeys.getInstance(app), "amz_credentials_json", creds.toString())
        val earlier = server.received.size
        val screen = beautifyRun()

        assertTrue(screen.errorDialog!!.isShowing)
        assertEquals("", screen.beautifyModel!!.uploadS3Path)
        val requests = server.received.drop(earlier)
        assertTrue(requests.isNotEmpty() && requests.all { it.startsWith("PUT /public/") })
    }

    @Test
    fun aCancelledUploadOrDownloadSendsNothingToTheStorage() {
        // A storage client whose calls wait behind a busy thread while their coroutines are cancelled.
        val gate = CountDownLatch(1)
        val thread = Executors.newSingleThreadExecutor().apply { execute { gate.await() } }
        val uploader = S3Uploader(OkHttpClient.Builder().dispatcher(Dispatcher(thread)).build())
        val creds = Credentials("AK", System.currentTimeMillis() / 1000.0 + 3600, "SK", "ST")
        val photo = File(app.filesDir, "held.jpg").apply { writeBytes(ByteArray(64)) }
        runBlocking {
            launch(start = CoroutineStart.UNDISPATCHED) { uploader.uploadFile("held/up.jpg", photo, creds, null) }.cancel()
            launch(start = CoroutineStart.UNDISPATCHED) { uploader.downloadFile("held/down.jpg", creds, photo, null) }.cancel()
        }
        gate.countDown()
        thread.shutdown()
        assertTrue(thread.awaitTermination(10, TimeUnit.SECONDS))
        assertEquals(listOf<String>(), server.received.filter { it.contains("/public/held/") })
    }
}
