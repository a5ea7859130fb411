package ai.photo.enhancer.photoclear.newprogress.c_process

import ai.photo.enhancer.photoclear.RAiPortraitResult
import ai.photo.enhancer.photoclear.RProcess
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import app.avatar.repo.StencilDataRepo
import app.enhancer.data.AiPortraitDataRepo
import app.enhancer.data.AppDataHolder
import app.model.BlockLogicModel
import app.stencil.StencilTagModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.home.ProcessData
import app.model.AiPortraitModel
import app.model.CropStateManager
import app.model.StencilModel
import app.process2.AiVideoParamsHelper
import app.process2.PortraitListenerAdapter
import app.process2.ShowAiPortraitResultCallback
import beautify2.BeautifyPathResolver
import beautify2.PortraitProcessCoroutine2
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
import processingserver.LocalServer.http
import java.io.File

/**
 * J11 AI portrait on the process screen (RProcess, type 1123341, with the chosen face template as
 * the album hands it on). initData verifies the app signature first, which ends the process under
 * Robolectric, so the screen is attached and the run is started as initView hands it on
 * (startPortraitJob); its success path and completeProcess are guarded too, so the result opens
 * through the callback completeProcess runs past its guard.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class PortraitProcessTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = LocalServer.pointAppAt(app)
    private val stencil = StencilModel("t7", "Retro", "", "", 1, "", emptyList())

    private fun waitFor(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun portraitRunOfThePhotoAndItsResultOnTheResultScreen() {
        val bitmap = Bitmap.createBitmap(48, 36, Bitmap.Config.ARGB_8888)
        for (x in 0 until 48) for (y in 0 until 36) bitmap.setPixel(x, y, Color.rgb(4 * x, 6 * y, 100))
        val photo = File(app.filesDir, "face.jpg").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) } }
        val intent = Intent(app, RProcess::class.java).putExtra("es_fp", photo.path).putExtra("ei_em", 1123341)
            .putExtra("bundle_key_process_data", ProcessData(stencil))
        val screen = Robolectric.buildActivity(RProcess::class.java, intent).get()
        screen.filePath = photo.path

        screen.startPortraitJob()
        waitFor { screen.errorDialog?.isShowing == true }

        // The run stored its record with the photo's upload copy, then tried the upload: its
        // storage sign-in host can't be reached here, so the run ends in the error dialog.
        val record = screen.aiPortraitModel!!
        assertTrue(BitmapFactory.decodeFile(record.uploadFilePaths.single()).width > 0)
        assertTrue(screen.errorDialog!!.isShowing)

        // The server's portrait task on the same upload, its result kept as the run's download step does.
        http(Request.Builder().url(server.baseUrl() + "storage/up/face.jpg").put(photo.readBytes().toRequestBody()).build())
        val task = post("task/submit", "key" to "up/face.jpg", "kind" to "portrait").getJSONObject("data").getString("task_id")
        var url = ""
        waitFor {
            val data = post("task/query", "task_id" to task).getJSONObject("data")
            if (data.getString("status") == "done") url = data.getJSONArray("result").getJSONObject(0).getString("url")
            url.isNotEmpty()
        }
        val result = File(app.filesDir, "portrait_result.jpg").apply { writeBytes(http(Request.Builder().url(url).build())) }
        BeautifyPathResolver.putResultFilePath(record, stencil, result.path)
        AiPortraitDataRepo.getInstance(app).updateAiPortraitModel(record)

        ShowAiPortraitResultCallback(screen)(record, stencil)
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(RAiPortraitResult::class.java.name, next.component!!.className)
        val shown = AiPortraitDataRepo.getInstance(app).find(next.getLongExtra("edl_bt", 0L))!!
        val picture = BitmapFactory.decodeFile(shown.getEditedOrResultFilePath(stencil))
        assertEquals(48, picture.width)

        // The result page with its own layout (its initData holds the signature guard; the page's setup past it).
        val page = Robolectric.buildActivity(RAiPortraitResult::class.java, next).get()
        page.setContentView(page.getLayoutId())
        page.aiPortraitModel = shown
        page.setCurrentStencil(stencil)
        page.resultPath = shown.getEditedOrResultFilePath(stencil)
        page.initView()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(result.path, page.currentPath)
        assertTrue(page.editButton() != null && page.saveButton() != null)
        page.scrollToTop()
    }

    @Test
    fun aStoredPortraitRunReportsItsFirstMessageOnTheMainThread() {
        val screen = Robolectric.buildActivity(RProcess::class.java, Intent(app, RProcess::class.java)).get()
        val record = AiPortraitModel(0).apply { uploadS3Paths = listOf("up/face.jpg") }
        var messageOnMain: Boolean? = null
        var failed = false
        val listener = object : AiVideoParamsHelper {
            override fun onProgress(step: Int, total: Int, time: Long) {}
            override fun onPortraitReady(model: AiPortraitModel) {}
            override fun onPortraitComplete(model: AiPortraitModel) {}
            override fun onModelReady(model: CropStateManager) {}
            override fun onModelProgress(model: CropStateManager, progress: Int) {}
            override fun onModelSuccess(model: CropStateManager) {}
            override fun onError(code: Int, e: Throwable?) { failed = true }
            override fun showMessage(msg: String, success: Boolean) {
                if (messageOnMain == null) messageOnMain = Looper.myLooper() == Looper.getMainLooper()
            }
            override fun onException(msg: String, stackTrace: String) {}
            override fun onTimeLog(msg: String, timeLog: String) {}
        }
        // The run of a stored record (no photos to upload) as runBatchProcess starts it, on IO.
        GlobalScope.launch(Dispatchers.IO) { PortraitProcessCoroutine2(screen, record, stencil, PortraitListenerAdapter(listener)).run() }
        waitFor { failed }

        // Its first message drives the screen, so it comes on the main thread; the request then fails here.
        assertEquals(true, messageOnMain)
        assertTrue(failed)
    }

    @Test
    fun aBlockedTemplateIsLeftOutOfThePortraitTemplates() {
        val tag = StencilTagModel("Retro", "Retro", "")
        val other = StencilModel("t8", "Neon", "", "", 1, "", emptyList())
        var done = false
        GlobalScope.launch(Dispatchers.IO) {
            AppDataHolder(app).dao!!.insert(BlockLogicModel("t7", 0L, 0L, "", "")) // the user blocked t7
            StencilDataRepo.applyBlockFilter(app, linkedMapOf(tag to listOf(stencil, other)), true); done = true
        }
        waitFor { done }
        assertEquals(listOf("t8"), StencilDataRepo.blockData.value!![tag]!!.map { it.stencilId })
    }
}
