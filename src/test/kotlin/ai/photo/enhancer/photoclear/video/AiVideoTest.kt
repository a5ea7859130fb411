package ai.photo.enhancer.photoclear.video

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RATypeNAIap
import ai.photo.enhancer.photoclear.RAiDalnoVel
import ai.photo.enhancer.photoclear.RAiVideoCutPhoto
import ai.photo.enhancer.photoclear.RAiVideoList
import ai.photo.enhancer.photoclear.RAiVideoResultB
import ai.photo.enhancer.photoclear.RPhotoList
import ai.photo.enhancer.photoclear.newprogress.AlbumPhotos
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.media3.common.Player
import app.avatar.repo.AiVideoConfigDataRepo
import app.home.ProcessData
import app.iap.TestPurchase
import app.model.AiVideoProcessModel
import app.model2.VideoListModel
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
import org.robolectric.shadows.ShadowStatFs
import processingserver.LocalServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

private fun photo(app: android.app.Application): File {
    val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(40, 120, 200)) }
    return File(app.filesDir, "face.jpg").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
}

private fun idleUntil(what: String, seconds: Int = 10, done: () -> Boolean) {
    repeat(seconds * 40) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(25)
    }
    throw AssertionError("timed out: $what")
}

/**
 * J14 AI video: a photo becomes a task of the AI video job (AiVideoProcessingHelper's chain of
 * upload, submit, query, download), and the finished video opens in the result screen that plays it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class AiVideoTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = LocalServer.pointAppAt(app)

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
        call("PUT", "storage/up/face.jpg", photo(app).readBytes())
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

        // The template list (its config as the start-up load leaves it) opens the finished job's
        // result screen, which plays the video.
        val template = VideoModel("v7", "Smile", 0, "", "", 0, 0, false, "", 0, true) // type 0: no face placement
        AiVideoConfigDataRepo.videoConfigLiveData.value = VideoListModel(listOf(template))
        val list = Robolectric.buildActivity(RAiVideoList::class.java).get()
        list.onVideoClick(template, true)
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(RAiVideoResultB::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(RAiVideoResultB::class.java, intent).setup().get()
        assertEquals(video.path, screen.resultPath)
        val player = screen.player!!
        idleUntil("the player") { player.playbackState == Player.STATE_READY }
        assertEquals(2000L, player.duration) // ten frames at five a second

        // "Make another": the template's album; a tap on a 720x540 photo opens the crop screen, whose
        // confirm writes the 3:4 crop, 720 high, to the path it was handed and, for an unpaid user,
        // opens the paywall.
        AlbumPhotos.grantMediaAccess()
        AlbumPhotos.insertJpeg(720, 540)
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100_000, 100_000, 100_000) // else the low-storage notice takes the tap
        screen.findViewById<View>(R.id.btnAction).performClick()
        val album = Robolectric.buildActivity(RPhotoList::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        AlbumPhotos.idle()
        AlbumPhotos.tapFirstPhoto(album)
        val crop = Robolectric.buildActivity(RAiVideoCutPhoto::class.java, shadowOf(album).nextStartedActivity).setup().get()
        idleUntil("the photo in the crop view") { crop.videoCutView!!.bitmap != null }
        assertTrue(crop.confirmButton!!.isEnabled)
        crop.confirmButton!!.performClick()
        val cut = BitmapFactory.decodeFile(crop.bksParam)
        assertEquals(720, cut.height)
        assertEquals(0.75, cut.width / 720.0, 0.02) // the width is rounded down in the crop window's pixels
        val iap = shadowOf(crop).nextStartedActivity
        assertEquals(RATypeNAIap::class.java.name, iap.component!!.className)
        // Bought there (the paywall's result 200), the selection goes on to the template's guide with the crop.
        TestPurchase.subscribe(app)
        shadowOf(crop).receiveResult(iap, 200, null)
        val guide = shadowOf(crop).nextStartedActivity
        assertEquals(RAiDalnoVel::class.java.name, guide.component!!.className)
        @Suppress("DEPRECATION")
        val files = guide.getParcelableExtra<ProcessData>("bundle_key_process_data")!!.aiVideoSelectFiles
        assertEquals(crop.bksParam, AiVideoProcessModel.FilesPathParser.parseFilePaths(files).single())
    }

    @Test
    fun theTenVideoPackPriceBuysTheTenVideoPack() {
        // Closed unpaid (result 201), the paywall hands back to the list's video-pack sheet; its
        // ten-video price starts the purchase of that pack.
        val list = Robolectric.buildActivity(RAiVideoList::class.java).get()
        list.navigateToIap(true)
        shadowOf(list).receiveResult(shadowOf(list).nextStartedActivity, 201, null)
        val sheet = list.guideDialog!!
        assertTrue(sheet.isShowing)
        sheet.findViewById<View>(R.id.tv_video_10).performClick()
        assertEquals("ai_video_10", list.pendingProductId)
    }
}

/** The job's error path, in its own class: the helper keeps its job in a process-wide singleton. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class AiVideoUploadFailTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = LocalServer.pointAppAt(app)

    @Test
    fun aNewJobWhoseUploadNeverSucceedsEndsInTheErrorStatus() {
        val failed = ArrayList<AiVideoProcessModel>()
        AiVideoProcessingHelper.addListener(object : AiVideoProcessingHelper.ProcessListener {
            override fun onStatusChanged(status: Int) {}
            override fun onProgress(processStatus: String, currentTime: Long, totalTime: Boolean) {}
            override fun onTimeUpdate(totalTime: Long, isTimeout: Boolean) {}
            override fun onProcessResult(errorCode: Long, consumeRemainingTime: Boolean, obj: AiVideoProcessModel) {
                if (obj.processStatus == 6) failed.add(obj)
            }
            override fun onCancel(autoCancel: Boolean) {}
        })
        val before = server.received.size
        // As the crop screen starts it: the chosen photo in the job's file list.
        val files = """{"kcn_ufp":{"kcn_ufp":[{"kcn_p":"${photo(app).path}"}]}}"""
        AiVideoProcessingHelper.startNewProcess("device", "v7", files, false)
        idleUntil("the error status", 90) { failed.isNotEmpty() }

        // The upload's sign request can't be read by the server (hidden path, data encrypted with the
        // app-signature key), so each round of three tries fails; after 100 re-uploads the job fails.
        assertEquals(101 * 3, server.received.size - before)
        val job = failed.single()
        assertEquals("4", job.details!!.failType) // no code from the upload: "4"
        assertEquals(1, job.details!!.errorType) // at the upload stage
        assertTrue(File(AiVideoProcessModel.FilesPathParser.parseFilePaths(job.uploadFilePath).single()).exists())
    }
}
