package ai.photo.enhancer.photoclear.video

import ai.photo.enhancer.photoclear.RAiVideoList
import ai.photo.enhancer.photoclear.RAiVideoResultB
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import androidx.media3.common.Player
import app.model.AiVideoProcessModel
import app.model2.VideoModel
import app.upload.AiVideoProcessingHelper
import org.json.JSONObject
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
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * J14 AI video: a photo becomes a task of the AI video job (AiVideoProcessingHelper's chain of
 * upload, submit, query, download), and the finished video opens in the result screen that plays it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class AiVideoTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = LocalServer.pointAppAt(app)

    private fun photo(): File {
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(40, 120, 200)) }
        return File(app.filesDir, "face.jpg").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
    }

    private fun idleUntil(what: String, done: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out: $what")
    }

    /** The server's own task API (what the app's encrypted sign, submit and query requests carry). */
    private fun call(method: String, path: String, body: ByteArray): String {
        val c = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.doOutput = true
        c.outputStream.use { it.write(body) }
        return c.inputStream.use { String(it.readBytes()) }
    }

    @Test
    fun photoBecomesAVideoThatTheResultScreenPlays() {
        // The photo goes to the img2video task; its result is a short video made from the photo.
        call("PUT", "storage/up/face.jpg", photo().readBytes())
        val taskId = JSONObject(call("POST", "task/submit", "key=up/face.jpg&kind=img2video".toByteArray()))
            .getJSONObject("data").getString("task_id")
        var result = ""
        idleUntil("the task") {
            val data = JSONObject(call("POST", "task/query", "task_id=$taskId".toByteArray())).getJSONObject("data")
            if (data.getString("status") == "done") result = data.getJSONArray("result").getJSONObject(0).getString("url")
            result.isNotEmpty()
        }
        // The job's record as its query stage leaves it (status 4: the result's address is known).
        val record = AiVideoProcessModel(createTime = 1L, videoType = "v7", uid = "device", processStatus = 4,
            fileDirName = "run1", processId = taskId, resultS3Path = result)
        Executors.newSingleThreadExecutor().submit { AiVideoProcessingHelper.getResultRepository().dao!!.insert(record) }.get()

        // The chain resumes the stored job: it downloads the video and ends at status 5.
        AiVideoProcessingHelper.refreshProcessingData(false)
        idleUntil("the download") { AiVideoProcessingHelper.currentProcess?.processStatus == 5 }
        val video = File(AiVideoProcessingHelper.currentProcess!!.resultFilePath)
        assertEquals("RIFF", String(video.readBytes().copyOf(4)))

        // The template list opens the finished job's result screen, which plays the video.
        val list = Robolectric.buildActivity(RAiVideoList::class.java).get()
        list.onVideoClick(VideoModel("v7", "Smile", 1, "", "", 0, 0, false, "", 0, true), true)
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(RAiVideoResultB::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(RAiVideoResultB::class.java, intent).setup().get()
        assertEquals(video.path, screen.resultPath)
        val player = screen.player!!
        idleUntil("the player") { player.playbackState == Player.STATE_READY }
        assertEquals(2000L, player.duration) // ten frames at five a second
    }
}
