package ai.photo.enhancer.photoclear.service

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import app.enhancer.EnhancerCallback
import app.model.EnhanceTask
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
import state.EnhanceState.EnhanceStage
import java.io.File

/**
 * The bound enhancer service (J6). Its onCreate verifies the app signature, which ends the process
 * under Robolectric, so the service is built without onCreate and its companion's enhancePhoto is
 * called on it, as a client holding the binder would.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class EnhancerServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = LocalServer.pointAppAt(app)

    @Test
    fun enhancePhotoRunsThePipelineAndReportsItsErrorToBothListeners() {
        val bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(90, 140, 60)) }
        val photo = File(app.filesDir, "client.jpg").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        val service = Robolectric.buildService(EnhancerService::class.java).get()
        val statuses = ArrayList<EnhanceStage>()
        var boundError = 0
        service.listener = object : EnhancerService.EnhanceCallback {
            override fun onProgress(status: Int, progress: Int, time: Long) {}
            override fun onEnhanced(result: EnhanceTask) {}
            override fun onError(errorCode: Int, error: Throwable?) { boundError = errorCode }
            override fun onStatusChanged(status: EnhanceStage) { statuses.add(status) }
        }
        var record: EnhanceTask? = null
        var clientError = 0
        val client = object : EnhancerCallback {
            override fun onStart(task: EnhanceTask) { record = task }
            override fun onProgressStep(start: Int, end: Int, durationMs: Long) {}
            override fun onMessage(text: String, highlight: Boolean) {}
            override fun onResult(task: EnhanceTask) {}
            override fun onError(code: Int, e: Throwable) { clientError = code }
        }
        val before = server.received.size

        EnhancerService.enhancePhoto(service, null, photo, client)
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (clientError != 0) break
            Thread.sleep(50)
        }

        // The photo was copied into a new record, uploaded (its sign request tried three times) and
        // the task asked for; the server can't read the app's encrypted requests nor the app its
        // answers, so no task id comes back: code 212 reaches the client and the bound listener.
        assertTrue(File(record!!.uploadFilePath).exists())
        assertEquals(4, server.received.size - before)
        assertEquals(212, clientError)
        assertEquals(212, boundError)
        assertEquals(listOf(EnhanceStage.UPLOADING, EnhanceStage.UPLOADING, EnhanceStage.FAILED), statuses) // stored, uploaded, failed
        assertEquals(EnhanceStage.FAILED, service.enhanceStatus)
    }
}
