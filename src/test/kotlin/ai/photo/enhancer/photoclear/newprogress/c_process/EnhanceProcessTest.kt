package ai.photo.enhancer.photoclear.newprogress.c_process

import ai.photo.enhancer.photoclear.RProcess
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import app.process2.ProcessLauncher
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

    @Test
    fun enhanceRunUploadsRetriesThenSubmitsAndEndsInTheErrorDialog() {
        val bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(120, 80, 40)) }
        val photo = File(app.filesDir, "blurry.jpg").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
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
}
