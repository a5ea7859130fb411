package ai.photo.enhancer.photoclear.newprogress.c_process

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RATypeNAIap
import ai.photo.enhancer.photoclear.RProcess
import ai.photo.enhancer.photoclear.newprogress.AlbumPhotos
import ai.photo.enhancer.photoclear.restore.a_preview.RestorePreviewActivity
import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.enhance.ProcessParams
import app.enhance.request.EnhanceRequest.RestoreParams
import app.enhancer.data.RestoreDataRepo
import app.iap.TestPurchase
import app.model.RestoreResultModel
import app.storage.StorageTransfer
import app.ui.actions.ResultExitRunnable
import enhancer.task.EnhanceResponse
import guard.ClickGuard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import media.loader.DealLoopCoroutine
import media.loader.MediaLoader
import org.json.JSONObject
import org.junit.After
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowStatFs
import processing.MediaSource
import processingserver.LocalServer
import processingserver.LocalServer.post
import restoreevents.RestoreEventObserver
import state.EnhanceState
import java.io.File
import java.time.Duration

/**
 * J16 restore: an album photo's restore preview (its copy made) hands its OK tap on to the process
 * screen (RProcess, type 14431230); the server's run ends on the restore result page. The process
 * screen's initData verifies the app signature first, which ends the process under Robolectric, so
 * the screen is attached (not created) and the run is started the way startEnhanceJob and initView
 * hand it on: a MediaLoader on restore params with the screen's RestoreEventObserver.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class RestoreProcessTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = LocalServer.pointAppAt(app)

    /** The fast-click guard keeps its last tap across the tests, while each test's clock starts over. */
    @After
    fun forgetLastTap() = ClickGuard::class.java.getDeclaredField("lastClickTime").run { isAccessible = true; setLong(null, 0L) }

    @After
    fun unpaid() = TestPurchase.reset(app)

    /** The album's test photo and its restore preview, as the album's tap hands it on, with its copy made. */
    private fun albumPreview(): Pair<File, RestorePreviewActivity> {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000) // free space for the run
        AlbumPhotos.grantMediaAccess()
        val photo = photo(File(AlbumPhotos.insertJpeg(40, 30)))
        val album = AlbumPhotos.openAlbum(14431230)
        AlbumPhotos.tapFirstPhoto(album)
        val preview = Robolectric.buildActivity(RestorePreviewActivity::class.java, shadowOf(album).nextStartedActivityForResult.intent).setup().get()
        waitFor { preview.filePath.isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the double-tap guards
        return photo to preview
    }

    private fun photo(file: File = File(app.filesDir, "old_photo.jpg")): File {
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        for (x in 0 until 40) for (y in 0 until 30) bitmap.setPixel(x, y, Color.rgb(20 + x * 5, 30 + y * 6, 90))
        return file.apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) } }
    }

    private fun screen(photo: File): NewProcessActivity {
        val intent = Intent(app, RProcess::class.java).putExtra("es_fp", photo.path).putExtra("ei_em", 14431230)
        return Robolectric.buildActivity(RProcess::class.java, intent).get()
    }

    private fun loaderFor(screen: NewProcessActivity) =
        MediaLoader<RestoreParams, Any>(screen.lifecycleScope, MediaSource()).apply { addListener(RestoreEventObserver(screen)) }

    private fun waitFor(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun examplePhotoOnTheRestorePreviewStartsTheRestoreProcess() {
        // as the album's example row opens the preview (ImageListFragment, example 1)
        val intent = Intent(app, RestorePreviewActivity::class.java).putExtra("is_example", true).putExtra("index", 1)
        val preview = Robolectric.buildActivity(RestorePreviewActivity::class.java, intent).setup().get()
        waitFor { preview.filePath.isNotEmpty() }
        assertTrue(BitmapFactory.decodeFile(preview.filePath).width > 0) // the example picture, copied for the run

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the double-tap guards
        preview.findViewById<View>(R.id.photoclear_tv_ok).performClick()
        val process = shadowOf(preview).nextStartedActivityForResult
        assertEquals(RProcess::class.java.name, process.intent.component!!.className)
        assertEquals(3000, process.requestCode)
        assertEquals(14431230, process.intent.getIntExtra("ei_em", 0))
        assertEquals(preview.filePath, process.intent.getStringExtra("es_fp"))
    }

    @Test
    fun uploadRequestReachesTheServerAndItsUnreadableAnswerShowsTheErrorDialog() {
        val photo = photo()
        val screen = screen(photo)
        val before = server.received.size
        loaderFor(screen).startLoad(screen, EnhanceState.SourceMedia.FilePath(photo.path), false, RestoreParams(""))
        waitFor { screen.errorDialog?.isShowing == true }

        // The upload's sign request came as the app's form post; its path and field names are
        // hidden strings (decoded by the native decoder, which isn't here) and its data field and
        // the answer go through the AES key of the app's signing certificate.
        val request = server.received.drop(before).single()
        assertTrue(request, request.startsWith("POST / ") && request.contains("pkg=ai.photo.enhancer.photoclear"))
        assertTrue(screen.errorDialog!!.isShowing)

        screen.errorDialog!!.actionButton!!.performClick() // the dialog's retry
        assertEquals(390, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun anUnpaidUsersOkTapOpensTheRestorePaywallAndAPaidUsersStartsTheRun() {
        val (_, preview) = albumPreview()
        preview.findViewById<View>(R.id.photoclear_tv_ok).performClick() // purchase type -1: no store, nothing bought
        // the restore paywall (IapAIRestoreActivity.startRestore: page 64, flow 40) in the A paywall
        // the remote config's style names
        waitFor { shadowOf(preview).peekNextStartedActivityForResult()?.intent?.component?.className == RATypeNAIap::class.java.name }
        val paywall = shadowOf(preview).nextStartedActivityForResult
        assertEquals(100, paywall.requestCode)
        assertEquals(64, paywall.intent.getIntExtra("e_i", 0))
        assertEquals(40, paywall.intent.getIntExtra("ei_flo", 0))

        TestPurchase.subscribe(app)
        Thread.sleep(610) // past the button's 600 ms debounce (wall clock)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // and the launch guard's
        preview.findViewById<View>(R.id.photoclear_tv_ok).performClick()
        waitFor { shadowOf(preview).peekNextStartedActivityForResult()?.intent?.component?.className == RProcess::class.java.name }
        val process = shadowOf(preview).nextStartedActivityForResult
        assertEquals(RProcess::class.java.name, process.intent.component!!.className)
        assertEquals(3000, process.requestCode)
    }

    @Test
    fun albumPhotoIsRestoredByTheServerAndItsResultPageShowsIt() {
        TestPurchase.subscribe(app) // the restore run is for a paid user
        val (photo, preview) = albumPreview()
        assertTrue(preview.filePath != photo.path && BitmapFactory.decodeFile(preview.filePath).width == 40) // its copy

        preview.findViewById<View>(R.id.photoclear_tv_ok).performClick()
        waitFor { shadowOf(preview).peekNextStartedActivityForResult()?.intent?.component?.className == RProcess::class.java.name }
        val process = shadowOf(preview).nextStartedActivityForResult
        assertEquals(RProcess::class.java.name, process.intent.component!!.className)
        assertEquals(3000, process.requestCode)
        assertEquals(14431230, process.intent.getIntExtra("ei_em", 0))
        val source = File(process.intent.getStringExtra("es_fp")!!)
        val screen = Robolectric.buildActivity(RProcess::class.java, process.intent).get()
        val loader = loaderFor(screen)
        val key = "restore/old_photo.jpg"

        // Behind the unreadable answers the code hands a signed url to its upload (a PUT) ...
        val uploadUrl = post("upload/sign", "keys" to key).getJSONObject("data").getJSONArray("urls").getJSONObject(0).getString("url")
        runBlocking(Dispatchers.IO) { StorageTransfer.download(uploadUrl, source) }
        // ... the task runs on the server ...
        val taskId = post("task/submit", "key" to key, "kind" to "restore").getJSONObject("data").getString("task_id")
        var result = JSONObject()
        waitFor { post("task/query", "task_id" to taskId).getJSONObject("data").also { result = it }.getString("status") == "done" }
        val item = result.getJSONArray("result").getJSONObject(0)

        // ... and the poll's answer goes to the loader's poll step, which downloads the result.
        val run = ProcessParams(1, RestoreParams(""), EnhanceState.SourceMedia.FilePath(source.path), "user", "run1",
            outputDirName = source.path, resultDirName = key, tag = taskId)
        screen.launch(Dispatchers.IO) {
            DealLoopCoroutine(run as ProcessParams<android.os.Parcelable>, loader as MediaLoader<android.os.Parcelable, Any>, screen)(
                EnhanceResponse(EnhanceResponse.ResultPaths(item.getString("s3_url"), item.getString("url")), listOf(item.getString("url")))
            )
        }
        waitFor { screen.restoreRecord.resultData.isNotEmpty() }
        assertTrue(screen.isProcessDone) // the record was saved (Room)
        val saved = screen.restoreRecord.resultData.single()
        assertEquals(source.path, saved.localSource)
        assertEquals("result/$taskId.jpg", saved.remoteResult)

        // The process screen's exit, as completeProcess runs it past its certificate check (which
        // ends the process here); initData, past its own guard, would have read the type and the
        // screen would be in front.
        screen.processType = process.intent.getIntExtra("ei_em", 0)
        screen.resumed = true
        ResultExitRunnable(screen, 2).run()
        assertEquals(490, shadowOf(screen).resultCode)
        val resultIntent = shadowOf(screen).nextStartedActivity
        assertEquals(RestoreResultActivity::class.java.name, resultIntent.component!!.className)
        assertEquals(screen.restoreRecord.createTime, resultIntent.getLongExtra("edl_l_t", 0))
        val resultScreen = Robolectric.buildActivity(RestoreResultActivity::class.java, resultIntent).setup().get()
        AlbumPhotos.idle()
        val restored = ((resultScreen.previewImage.value!!.drawable) as BitmapDrawable).bitmap
        assertEquals(40, restored.width)
        assertEquals(30, restored.height)
        // The server stretched the photo's levels: its red ramp (20..215) now spans nearly 0..255,
        // its green ramp still runs top to bottom.
        assertTrue(Color.red(restored.getPixel(1, 15)) < 30 && Color.red(restored.getPixel(38, 15)) > 225)
        assertTrue(Color.green(restored.getPixel(20, 1)) < Color.green(restored.getPixel(20, 28)))
    }

    @Test
    fun anotherRunFinishedOnTheResultPageFillsItsBarOverASecondAndAHalfThenListsTheNewResult() {
        // the result page of a saved restore, opened by the process screen's exit
        val screen = screen(photo())
        screen.restoreRecord.createTime = System.currentTimeMillis()
        screen.restoreRecord.addResult(RestoreResultModel(uploadFilePath = photo().path, restoreFilePath = photo(File(app.filesDir, "restored.jpg")).path))
        RestoreDataRepo.getInstance(app).save(screen.restoreRecord)
        screen.processType = 14431230
        screen.resumed = true
        ResultExitRunnable(screen, 2).run()
        val result = Robolectric.buildActivity(RestoreResultActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        AlbumPhotos.idle()
        assertEquals(1, result.getResultAdapter().items.size)

        // A second run (restore more) shows its bar; its presenter hands the run's end on, and the
        // bar runs on to full over 1.5 s before the list takes the new result. Frames come only as
        // the clock is moved on, one each 16 ms.
        ShadowChoreographer.setPaused(true)
        val frames = { ms: Int -> repeat(ms / 16) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) } }
        result.showProcessingState()
        result.showFinished(ProcessParams(1, RestoreParams(""), EnhanceState.SourceMedia.FilePath(photo().path), "user", "run2", tag = "task2"))
        frames(750)
        assertTrue(result.isBusy)
        assertEquals(1, result.getResultAdapter().items.size)
        frames(900)
        assertFalse(result.isBusy)
        assertEquals(2, result.getResultAdapter().items.size)
    }
}
