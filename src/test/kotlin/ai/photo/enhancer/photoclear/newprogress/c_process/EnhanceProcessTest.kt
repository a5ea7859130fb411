package ai.photo.enhancer.photoclear.newprogress.c_process

import ai.photo.enhancer.photoclear.RProcess
import ai.photo.enhancer.photoclear.RResultAShow
import ai.photo.enhancer.photoclear.base.ProApplication
import ai.photo.enhancer.photoclear.newprogress.d_result.ResultShowBaseActivity
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.widget.Toast
import app.enhance.task.OutputPathResolver
import app.enhancer.data.EnhancerDataRepo
import app.model.EnhancerModel
import app.photo.files.ImageFileUtils
import app.process2.ActivityToastTracker
import app.process2.ProcessLauncher
import enhancer.task.DownloadResultMapper
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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
import processingserver.LocalServer
import processingserver.LocalServer.http
import processingserver.LocalServer.post
import java.io.File

/**
 * J6 enhance on the process screen (RProcess, type 1023341, as the preview starts it). initData
 * verifies the app signature first, which ends the process under Robolectric, so the screen is
 * attached and the run is started the way its startEnhanceJob hands it on (ProcessLauncher.enhance
 * with the screen as listener).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class EnhanceProcessTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = LocalServer.pointAppAt(app)

    private val bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(120, 80, 40)) }
    private val photo = File(app.filesDir, "blurry.jpg").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) } }

    @Test
    fun enhanceRunUploadsRetriesThenSubmitsAndEndsInTheErrorDialog() {
        val intent = Intent(app, RProcess::class.java).putExtra("es_fp", photo.path).putExtra("ei_em", 1023341)
        val screen = Robolectric.buildActivity(RProcess::class.java, intent).get()
        val before = server.received.size

        ProcessLauncher.enhance(screen, photo, screen)
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (screen.errorDialog?.isShowing == true) break
            Thread.sleep(50)
        }

        // The run copied the photo into a new record before it uploaded.
        val record = screen.enhancerModel!!
        assertTrue(File(record.uploadFilePath).exists())
        // The upload's sign request is tried three times (HttpRequestHandler.upload), then the task
        // request once; the server can't read them (hidden path and field names, data encrypted
        // with the app-signature key) and the app can't read its answers.
        val requests = server.received.drop(before)
        assertEquals(requests.toString(), 4, requests.size)
        assertTrue(requests.all { it.startsWith("POST / ") })
        assertTrue(requests.last().contains("device_id=")) // the task request adds the device id
        // No task id: code 212 shows the screen's error dialog.
        assertTrue(screen.errorDialog!!.isShowing)
        assertEquals("", record.processId)
    }

    @Test
    fun enhancedResultIsDownloadedWhereTheResultPageOpensIt() {
        // Behind the unreadable answers: the photo in the storage, the server's enhance task and the
        // signed download url of its result, as FetchDownloadUrl hands them to the lookup.
        http(Request.Builder().url(server.baseUrl() + "storage/in/blurry.jpg").put(photo.readBytes().toRequestBody()).build())
        val task = post("task/submit", "key" to "in/blurry.jpg", "kind" to "enhance").getJSONObject("data").getString("task_id")
        var key = ""
        for (i in 0 until 200) {
            val data = post("task/query", "task_id" to task).getJSONObject("data")
            if (data.getString("status") == "done") { key = data.getJSONArray("result").getJSONObject(0).getString("s3_url"); break }
            Thread.sleep(50)
        }
        val url = post("download/sign", "keys" to key).getJSONObject("data").getJSONArray("urls").getJSONObject(0).getString("url")
        val screen = Robolectric.buildActivity(RProcess::class.java, Intent(app, RProcess::class.java).putExtra("ei_em", 1023341)).get()

        // The lookup's download step (StringLookupTask.execute) on the resolver the enhance run uses;
        // a url the storage doesn't hold gives no path, which the lookup answers with 323.
        val paths = runBlocking { coroutineScope {
            DownloadResultMapper(mapOf(key to url, "gone" to server.baseUrl() + "storage/gone.jpg"), OutputPathResolver(), screen, "run1")(this) } }
        assertEquals(setOf(key), paths.keys)
        assertTrue(paths[key]!!.startsWith(ImageFileUtils.getInputDir(app)) && paths[key]!!.contains("run1")) // the resolver's path
        val result = BitmapFactory.decodeFile(paths[key])
        assertEquals(64, result.width) // the server's 2x upscale of the 32x24 photo
        assertTrue(Math.abs(Color.red(result.getPixel(32, 24)) - 120) < 20 && Color.blue(result.getPixel(32, 24)) < 70)

        // The process screen's record opens the result page (openEnhanceResult; onEnhancerSuccess and
        // completeProcess, which lead there, hold signature checks), and the page shows the download.
        val model = EnhancerModel(uploadFilePath = photo.path, resultFilePath = paths[key]!!)
        EnhancerDataRepo.getInstance(app).addEnhancerModel(model)
        val end = SystemClock.uptimeMillis() + 5000
        while (model.id == 0L && SystemClock.uptimeMillis() < end) Thread.sleep(20)
        screen.openEnhanceResult(model)
        val page = Robolectric.buildActivity(RResultAShow::class.java, shadowOf(screen).nextStartedActivity).setup().get() as ResultShowBaseActivity
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(paths[key], page.resultPaths!!.second)
    }

    @Test
    fun anAdClosedAfterTheProcessScreenCameBackLeavesItsTipsAtItsNextPause() {
        // The screen's toast tracker (initData makes it) sees an ad come up, the screen come back,
        // the ad go away and then the screen pause: the pause keeps the tip and the ad flag.
        val screen = Robolectric.buildActivity(RProcess::class.java, Intent(app, RProcess::class.java).putExtra("ei_em", 1023341)).get()
        val ad = Robolectric.buildActivity(Activity::class.java).get()
        val tracker = ActivityToastTracker(app as ProApplication, screen)
        screen.tipToast = Toast.makeText(app, "tip", Toast.LENGTH_LONG).apply { show() }
        tracker.onActivityResumed(ad)
        tracker.onActivityResumed(screen)
        tracker.onActivityDestroyed(ad)
        tracker.onActivityPaused(screen)
        assertTrue(screen.otherScreenInFront)
        assertFalse(shadowOf(screen.tipToast).isCancelled)
    }
}
