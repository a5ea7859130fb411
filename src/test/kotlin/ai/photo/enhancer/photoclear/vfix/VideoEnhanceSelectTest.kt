package ai.photo.enhancer.photoclear.vfix

import ai.photo.enhancer.photoclear.HomeShowDialogHelper
import ai.photo.enhancer.photoclear.PhoneWindow
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RPhotoList
import ai.photo.enhancer.photoclear.RVideoSelectDetail
import ai.photo.enhancer.photoclear.RMain
import ai.photo.enhancer.photoclear.RSplash
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.KeyEvent
import android.view.View
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowDialog
import androidx.recyclerview.widget.RecyclerView
import app.enhancer.data.SecondaryDataRepo
import app.helper.MainActivityLauncher
import app.home.HomeFragment
import app.photo.adapter.AlbumAdapter
import android.os.Looper
import android.widget.TextView
import album.AlbumStore
import app.gartavo.HdVideoController
import app.gartavo.TaskProcess
import app.gartavo.VideoFixTaskProcess
import app.gartavo.VideoFixTaskProcess.FileRemoteInfo
import app.gartavo.VideoFixTaskProcess.VideoFixProcessData
import app.model.TaskProcessModel
import app.photo.files.ImageFileUtils
import okhttp3.Request
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import app.adapter.VideoSelectFragment
import app.media.model.MediaModel
import app.media.model.MediaModelState
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import processingserver.LocalServer
import processingserver.ProcessingServer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration

/**
 * J15 video enhance: the home's HD video tool opens the HD video album (type 13431230), whose
 * VideoSelectFragment lists the phone's videos; a row's icon opens its detail screen
 * (RVideoSelectDetail), a tap on the row picks the clip and hands its stored task on to home, where
 * it runs and its banner retries it.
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
    // The album scan's result: one video, in the "Camera" album and in all videos (the null key).
    private val item = MediaModelState(0, false, MediaModel(type = 1, duration = 2000L, albumName = "Camera", path = clip.path, suffix = "avi"))

    /** The splash (held at its gate) hands on to RMain as it does past the gate (as HomeTest enters it). */
    private fun openHome(): RMain {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(RSplash::class.java, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        MainActivityLauncher.start(splash, null)
        val home = Robolectric.buildActivity(RMain::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return home
    }

    /** Taps the home's HD video tool (type 9) in its tools row, laid out. */
    private fun tapHdTool(home: RMain) {
        val page = home.supportFragmentManager.findFragmentById(R.id.fl_main_container) as HomeFragment
        val tools = home.findViewById<RecyclerView>(R.id.screens_home_list).getChildAt(0) as RecyclerView
        val hd = page.defaultToolsState.value.dataList.indexOfFirst { it.toolsType == 9 }
        tools.scrollToPosition(hd)
        tools.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY))
        tools.layout(0, 0, 320, 120)
        tools.findViewHolderForAdapterPosition(hd)!!.itemView.performClick()
    }

    /** The HD video album's page, opened by the home's HD video tool (type 9: RPhotoList with 13431230). */
    private fun albumPage(home: RMain): VideoSelectFragment {
        tapHdTool(home)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(13431230, intent.getIntExtra("extra_data_process_type", 0))
        val album = Robolectric.buildActivity(RPhotoList::class.java, intent).setup().get()
        AlbumStore.setAlbumsByName(mapOf<String?, List<MediaModelState>>(null to listOf(item), "Camera" to listOf(item)))
        return album.selectFragment as VideoSelectFragment
    }

    /** The clip's row in the album's grid, laid out, once its picture has loaded. */
    private fun clipRow(page: VideoSelectFragment): AlbumAdapter.ProcessedViewHolder {
        val grid = page.requireView().findViewById<RecyclerView>(R.id.fs_recycler_photo)
        for (i in 0 until 100) {
            grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY))
            grid.layout(0, 0, 320, 480)
            val row = grid.findViewHolderForAdapterPosition(0) as AlbumAdapter.ProcessedViewHolder?
            if (row != null && row.imageLoaded) return row
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        throw AssertionError("the clip's row never loaded")
    }

    @Test
    fun clipsIconOpensItsDetailScreenWithItsLength() {
        val page = albumPage(openHome())
        val row = clipRow(page)
        assertEquals("00:02", row.itemView.findViewById<TextView>(R.id.process_result_processed_text).text.toString())

        row.itemView.findViewById<View>(R.id.a_processor_image_icon).performClick()
        val intent = shadowOf(page.requireActivity()).nextStartedActivity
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
    fun tappedClipsTaskReachesTheServerAndTheBannersRetryRunsItAgainToItsStoredResult() {
        val server = LocalServer.pointAppAt(app)
        val states = java.util.concurrent.CopyOnWriteArrayList<TaskProcessModel>()
        val listener = object : TaskProcess.Listener {
            override fun onTaskProcessed(taskProcessModel: TaskProcessModel, updated: Boolean) { states.add(taskProcessModel) }
            override fun onLoadingChanged(loading: Boolean) {}
            override fun onCancel2() {}
        }
        VideoFixTaskProcess.addListener(listener)
        fun settle(until: () -> Boolean) {
            for (i in 0 until 400) {
                if (until() && VideoFixTaskProcess.cancellableJob?.isActive != true) break
                shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25)
            }
        }
        val dao = SecondaryDataRepo(app).dao
        // the task's row as stored (read off the main thread, as Room asks)
        fun storedStatus(id: Long) = runBlocking(Dispatchers.IO) { (0..7).first { s -> dao.findByIds(arrayOf(s)).any { (it as TaskProcessModel).id == id } } }
        // the phone is online (the banner's retry checks for a connection with internet)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val home = openHome()
        val page = albumPage(home)

        // A tap on the clip's row copies it into a task folder, stores its task and opens home with
        // it; the home starts the task, whose upload's sign request reaches the server, which can't
        // read it (hidden path, encrypted data): the task fails, and is stored as failed.
        val before = server.received.size
        clipRow(page).itemView.performClick()
        settle { shadowOf(page.requireActivity()).peekNextStartedActivity() != null }
        val back = shadowOf(page.requireActivity()).nextStartedActivity
        assertEquals(RMain::class.java.name, back.component!!.className)
        val main = Robolectric.buildActivity(RMain::class.java, back).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing && loading.findViewById<View>(R.id.loadingAnimation) != null) // the HD loading dialog
        loading.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)) // closed, the bar shows the task
        settle { states.count { it.processStatus == 6 } >= 1 }
        var task = VideoFixTaskProcess.currentTask!!
        assertEquals(6, task.taskModel.processStatus)
        assertTrue(server.received.drop(before).any { it.startsWith("POST ") })
        val upload = File(task.taskModel.uploadFilePath)
        assertArrayEquals(clip.readBytes(), upload.readBytes()) // the clip's copy in its task folder
        assertEquals(6, storedStatus(task.taskModel.id))

        // The home's bar shows the failed HD video task; past the unreadable sign step, the server's
        // upload url is handed on (as the app would read it), and the bar's retry tap runs the task
        // again: the app's own upload puts the clip in the server's storage; the submit, again
        // unreadable, fails.
        val key = task.taskModel.fileDirUUId + upload.name
        val url = LocalServer.post("upload/sign", "keys" to key).getJSONObject("data").getJSONArray("urls").getJSONObject(0).getString("url")
        val hour = System.currentTimeMillis() + 3600_000L
        VideoFixTaskProcess.currentTask = task.copy(processData = VideoFixProcessData(FileRemoteInfo(key, url, hour), FileRemoteInfo("", "", 0)))
        tapBannersHdItem(main)
        settle { states.count { it.processStatus == 6 } >= 2 }
        task = VideoFixTaskProcess.currentTask!!
        assertEquals(6, task.taskModel.processStatus)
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
        tapBannersHdItem(main)
        settle { VideoFixTaskProcess.currentTask?.taskModel?.processStatus == 5 }
        val done = VideoFixTaskProcess.currentTask!!.taskModel
        assertEquals(5, done.processStatus)
        val video = File(done.resultFilePath)
        assertEquals(File(ImageFileUtils.getDirPath(app, done.fileDirUUId)), video.parentFile) // the task's own folder
        assertArrayEquals(LocalServer.http(Request.Builder().url(result).build()), video.readBytes())
        val avih = ByteBuffer.wrap(video.readBytes()).order(ByteOrder.LITTLE_ENDIAN)
        assertEquals(128 to 96, avih.getInt(64) to avih.getInt(68)) // each 64x48 frame at twice its size

        // The finished task is stored as finished, so a later start (as the next pick's enqueue
        // runs it) leaves it alone: no step runs and nothing reaches the server.
        assertEquals(5, storedStatus(done.id))
        val seen = states.size
        val sent = server.received.size
        VideoFixTaskProcess.start()
        settle { true }
        assertEquals(seen, states.size)
        assertEquals(sent, server.received.size)

        // A second pick (the album's row again) clears the finished task and starts its own.
        val again = albumPage(main)
        clipRow(again).itemView.performClick()
        settle { shadowOf(again.requireActivity()).peekNextStartedActivity() != null }
        Robolectric.buildActivity(RMain::class.java, shadowOf(again.requireActivity()).nextStartedActivity).setup()
        settle { states.size > seen && states.last().processStatus == 6 }
        assertTrue(server.received.size > sent)
        assertNotEquals(done.id, VideoFixTaskProcess.currentTask!!.taskModel.id)
        VideoFixTaskProcess.removeListener(listener)
        // Back closes the second pick's dialog and frees the home's dialog turn, for the next test.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A tap on the clip's row in the HD album opened from [home]: the home it hands on to starts the clip's task and shows its dialog; that home's HD controller. */
    private fun pick(home: RMain): HdVideoController {
        val page = albumPage(home)
        clipRow(page).itemView.performClick()
        for (i in 0 until 400) {
            if (shadowOf(page.requireActivity()).peekNextStartedActivity() != null) break
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25)
        }
        val main = Robolectric.buildActivity(RMain::class.java, shadowOf(page.requireActivity()).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return (main.supportFragmentManager.findFragmentById(R.id.fl_main_container) as HomeFragment).hdVideoController.value
    }

    @Test
    @Config(qualifiers = PhoneWindow.QUALIFIERS)
    fun pickedClipsDialogFollowsItsTaskInTheWindowAndBackOnItLetsTheNextPickShowItsOwn() {
        LocalServer.pointAppAt(app)
        val uncaught = java.util.concurrent.CopyOnWriteArrayList<Throwable>() // what would stop the app on a phone
        val main = Thread.currentThread()
        val handler = main.uncaughtExceptionHandler
        main.setUncaughtExceptionHandler { _, e -> uncaught.add(e) }
        try {
            val home = openHome()
            val controller = pick(home)
            val binder = controller.loadingDialog!!
            val dialog = binder.dialog!!
            // The status loop moves the dialog on while the task runs to its failed state (the sign request is unreadable).
            for (i in 0 until 400) {
                if (VideoFixTaskProcess.currentTask?.taskModel?.processStatus == 6 && VideoFixTaskProcess.cancellableJob?.isActive != true) break
                shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25)
            }
            assertEquals(6, VideoFixTaskProcess.currentTask!!.taskModel.processStatus)
            assertEquals(emptyList<Throwable>(), uncaught)
            assertEquals(5, binder.kind) // the failure look
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6)) // the status loop ended with the task
            assertEquals(5, binder.kind)
            assertEquals(emptyList<String>(), PhoneWindow.outside(dialog.window!!.decorView, R.id.thumbnailImage,
                R.id.titleText, R.id.subtitleText, R.id.hintText, R.id.footerView, R.id.retryButton))
            // told that the task finished, it shows the ready look
            controller.onTaskProcessed(VideoFixTaskProcess.currentTask!!.taskModel.copy(processStatus = 5), true)
            assertEquals(4, binder.kind)

            // Back closes it and frees the home's dialog turn, so the next pick's dialog shows.
            dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(dialog.isShowing)
            assertFalse(HomeShowDialogHelper.getDialogMutex().isLocked)
            val next = pick(home).loadingDialog!!.dialog!!
            assertNotSame(dialog, next)
            assertTrue(next.isShowing && next.findViewById<View>(R.id.loadingAnimation) != null)
            // Its action button closes it too (its task goes on) and frees the turn; its task runs out, for the next test.
            next.findViewById<View>(R.id.actionButton)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(next.isShowing)
            assertFalse(HomeShowDialogHelper.getDialogMutex().isLocked)
            for (i in 0 until 400) {
                if (VideoFixTaskProcess.cancellableJob?.isActive != true) break
                shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25)
            }
            assertEquals(emptyList<Throwable>(), uncaught)
        } finally {
            main.uncaughtExceptionHandler = handler
        }
    }

    /** Waits while the HD video task runs (the picked clip's task runs out failed: its sign request is unreadable). */
    private fun runOut() {
        for (i in 0 until 400) {
            if (VideoFixTaskProcess.currentTask?.taskModel?.processStatus == 6 && VideoFixTaskProcess.currentJob?.isActive != true
                && VideoFixTaskProcess.cancellableJob?.isActive != true) break
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25)
        }
        assertEquals(6, VideoFixTaskProcess.currentTask!!.taskModel.processStatus)
    }

    @Test
    fun hdToolTappedWhileTheRetriedTaskRunsShowsItsProgressNotTheAlbum() {
        LocalServer.pointAppAt(app)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val controller = pick(openHome())
        val main = controller.activity as RMain
        controller.loadingDialog!!.dialog!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        runOut()
        tapBannersHdItem(main) // the bar's retry runs the stored task again
        assertTrue(VideoFixTaskProcess.cancellableJob!!.isActive)
        // The HD tool shows the running task's dialog; the album, whose pick would cancel the run, stays shut.
        tapHdTool(main)
        val album = shadowOf(app).nextStartedActivity
        val dialog = controller.loadingDialog?.dialog
        val showing = dialog?.isShowing == true
        dialog?.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        runOut() // the run ends, for the next test
        assertEquals(null, album)
        assertTrue(showing)
    }

    @Test
    fun readyDialogToldItsTaskRunsAgainShowsItsButtonAndLoadingTextAgain() {
        LocalServer.pointAppAt(app)
        val controller = pick(openHome())
        val binder = controller.loadingDialog!!
        runOut()
        val task = VideoFixTaskProcess.currentTask!!.taskModel
        controller.onTaskProcessed(task.copy(processStatus = 5), true)
        assertEquals(4, binder.kind) // the ready look hides both
        controller.onTaskProcessed(task.copy(processStatus = 2), true) // run again (its upload step)
        assertEquals(2, binder.kind)
        val dialog = binder.dialog!!
        val shown = listOf(R.id.primaryButton, R.id.statusText).map { dialog.findViewById<View>(it)!!.visibility }
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)) // frees the home's dialog turn, for the next test
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), shown)
    }

    /** Taps the HD video item (type 1) of the home's bar, laid out, past the bar's 600 ms tap debounce. */
    private fun tapBannersHdItem(home: RMain) {
        Thread.sleep(700)
        val bar = home.findViewById<RecyclerView>(R.id.home_bottom_bar)
        assertEquals(View.VISIBLE, bar.visibility)
        bar.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST))
        bar.layout(0, 0, 320, bar.measuredHeight)
        val position = (0 until bar.adapter!!.itemCount).first { bar.adapter!!.getItemViewType(it) == 1 }
        val item = bar.findViewHolderForAdapterPosition(position)!!.itemView
        assertEquals(View.VISIBLE, item.findViewById<View>(R.id.iv_process_state).visibility) // its retry
        item.findViewById<View>(R.id.bg_view).performClick()
    }
}
