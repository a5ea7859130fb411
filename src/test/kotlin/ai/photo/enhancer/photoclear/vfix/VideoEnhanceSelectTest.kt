package ai.photo.enhancer.photoclear.vfix

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RPhotoList
import ai.photo.enhancer.photoclear.RVideoSelectDetail
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.widget.TextView
import album.AlbumStore
import app.gartavo.TaskProcess
import app.gartavo.VideoFixTaskProcess
import app.gartavo.VideoFixTaskProcess.FileRemoteInfo
import app.gartavo.VideoFixTaskProcess.VideoFixProcessData
import app.model.TaskProcessModel
import app.photo.files.ImageFileUtils
import okhttp3.Request
import app.adapter.VideoSelectFragment
import app.media.model.MediaModel
import app.media.model.MediaModelState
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
import processingserver.ProcessingServer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration

/**
 * J15 video enhance: the HD video album (type 13431230) lists the phone's videos in its
 * VideoSelectFragment; picking one opens its detail screen (RVideoSelectDetail), whose player
 * reads the clip and shows its length.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class VideoEnhanceSelectTest {
    private val app = RuntimeEnvironment.getApplication()

    // A two-second clip on the phone (ten frames at five a second).
    private val clip = File(app.filesDir, "DCIM/clip.avi").apply {
        val photo = BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB).apply { graphics.apply { color = java.awt.Color(200, 80, 40); fillRect(0, 0, 64, 48) } }
        parentFile!!.mkdirs(); writeBytes(ProcessingServer.zoomVideo(photo))
    }
    // The album scan's result: one video in the "Camera" album.
    private val item = MediaModelState(0, false, MediaModel(type = 1, duration = 2000L, albumName = "Camera", path = clip.path, suffix = "avi"))

    /** The HD video album's page, as the home's tool opens it (type 13431230). */
    private fun albumPage(): VideoSelectFragment {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SelectPhotoActivity.Launcher.startPhotoList(host, 13431230)
        val album = Robolectric.buildActivity(RPhotoList::class.java, shadowOf(host).nextStartedActivity).setup().get()
        AlbumStore.setAlbumsByName(mapOf<String?, List<MediaModelState>>("Camera" to listOf(item)))
        return album.selectFragment as VideoSelectFragment
    }

    @Test
    fun pickedVideoOpensItsDetailScreenWithItsLength() {
        val page = albumPage()
        val album = page.requireActivity()

        page.onPhotoSelected(item)
        val intent = shadowOf(album).nextStartedActivity
        assertEquals(RVideoSelectDetail::class.java.name, intent.component!!.className)
        assertEquals(clip.path, intent.getStringExtra("key_albumName"))
        val detail = Robolectric.buildActivity(RVideoSelectDetail::class.java, intent).setup().get()
        assertEquals("1/1", detail.findViewById<TextView>(R.id.source_format).text.toString())

        val time = detail.findViewById<TextView>(R.id.current_time)
        for (i in 0 until 60) {
            if (time.text.endsWith("/00:02")) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(20)
        }
        assertEquals("00:02", time.text.split("/").last()) // the player read the clip's length
    }

    @Test
    fun pickedClipsTaskReachesTheServerAndItsEnhancedVideoIsStored() {
        val server = LocalServer.pointAppAt(app)
        val states = java.util.concurrent.CopyOnWriteArrayList<TaskProcessModel>()
        VideoFixTaskProcess.addListener(object : TaskProcess.Listener {
            override fun onTaskProcessed(taskProcessModel: TaskProcessModel, updated: Boolean) { states.add(taskProcessModel) }
            override fun onLoadingChanged(loading: Boolean) {}
            override fun onCancel2() {}
        })
        fun failedAgain(count: Int): TaskProcess.AdLoadInfo<VideoFixProcessData> {
            for (i in 0 until 400) {
                if (states.count { it.processStatus == 6 } >= count && VideoFixTaskProcess.cancellableJob?.isActive != true) break
                shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25)
            }
            assertEquals(6, VideoFixTaskProcess.currentTask!!.taskModel.processStatus)
            return VideoFixTaskProcess.currentTask!!
        }

        // The grid's pick stores the clip's task and starts its first step: the upload's sign request
        // reaches the server, which can't read it (hidden path, encrypted data), so the step fails.
        val before = server.received.size
        albumPage().onPhotoToggled(item, true)
        var task = failedAgain(1)
        assertEquals(0, states.first().processStatus) // stored new, then started
        assertEquals(clip.path, task.taskModel.uploadFilePath)
        assertTrue(server.received.drop(before).any { it.startsWith("POST ") })

        // Past that, as the banner's retry hands the task on: with the server's upload url the app's
        // own upload puts the clip in its storage; the submit, again unreadable, fails.
        val key = task.taskModel.fileDirUUId + clip.name
        val url = LocalServer.post("upload/sign", "keys" to key).getJSONObject("data").getJSONArray("urls").getJSONObject(0).getString("url")
        val hour = System.currentTimeMillis() + 3600_000L
        VideoFixTaskProcess.currentTask = task.copy(processData = VideoFixProcessData(FileRemoteInfo(key, url, hour), FileRemoteInfo("", "", 0)))
        VideoFixTaskProcess.release()
        task = failedAgain(2)
        assertEquals(key, task.taskModel.uploadS3Path)
        assertArrayEquals(clip.readBytes(), LocalServer.http(Request.Builder().url(url).build()))

        // The server's video enhance of the upload; its result handed on, the retry downloads and stores it.
        val taskId = LocalServer.post("task/submit", "key" to key, "kind" to "hdvideo").getJSONObject("data").getString("task_id")
        var result = ""
        for (i in 0 until 200) {
            val data = LocalServer.post("task/query", "task_id" to taskId).getJSONObject("data")
            if (data.getString("status") == "done") { result = data.getJSONArray("result").getJSONObject(0).getString("url"); break }
            Thread.sleep(25)
        }
        VideoFixTaskProcess.currentTask = task.copy(taskModel = task.taskModel.copy(processId = taskId),
            processData = task.processData!!.copy(resultFileRemoteInfo = FileRemoteInfo("", result, hour)))
        VideoFixTaskProcess.release()
        for (i in 0 until 400) {
            if (VideoFixTaskProcess.currentTask?.taskModel?.processStatus == 5) break
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25)
        }
        val done = VideoFixTaskProcess.currentTask!!.taskModel
        assertEquals(5, done.processStatus)
        val video = File(done.resultFilePath)
        assertEquals(File(ImageFileUtils.getDirPath(app, done.fileDirUUId)), video.parentFile) // the task's own folder
        assertArrayEquals(LocalServer.http(Request.Builder().url(result).build()), video.readBytes())
        val avih = ByteBuffer.wrap(video.readBytes()).order(ByteOrder.LITTLE_ENDIAN)
        assertEquals(128 to 96, avih.getInt(64) to avih.getInt(68)) // each 64x48 frame at twice its size
    }
}
