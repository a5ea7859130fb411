package ai.photo.enhancer.photoclear.newprogress.c_process

import ai.photo.enhancer.photoclear.RProcess
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import app.device.PreferenceKeys
import app.enhancer.data.BeautifyDataRepo
import app.process2.ProcessLauncher
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * J10 remote beautify on the process screen (RProcess, type 2134523, as the album starts it). Its
 * initData verifies the app signature first, which ends the process under Robolectric, so the run
 * is started the way startEnhanceJob hands it on (ProcessLauncher.beautify with the screen as
 * listener).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class BeautifyProcessTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun beautifyRunKeepsTheUploadCopyAndItsUploadErrorReachesTheScreen() {
        // Storage credentials from an earlier session, so the upload goes straight to the bucket,
        // whose .example host resolves nowhere.
        val creds = JSONObject().put("AccessKeyId", "AK").put("Expiration", System.currentTimeMillis() / 1000.0 + 3600)
            .put("SecretKey", "SK").put("SessionToken", "ST")
        PreferenceKeys.putString(PreferenceKeys.getInstance(app), "amz_credentials_json", creds.toString())
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 150, 120)) }
        val photo = File(app.filesDir, "face.jpg").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        val intent = Intent(app, RProcess::class.java).putExtra("es_fp", photo.path).putExtra("ei_em", 2134523)
        val screen = Robolectric.buildActivity(RProcess::class.java, intent).get()

        ProcessLauncher.beautify(screen, photo, false, screen)
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (screen.errorDialog?.isShowing == true) break
            Thread.sleep(50)
        }

        // The run made a beautify record with its own copy of the photo before it uploaded.
        val record = screen.beautifyModel!!
        val copy = BitmapFactory.decodeFile(record.uploadFilePath)
        assertNotNull(copy)
        assertEquals(40, copy.width)
        assertTrue(BeautifyDataRepo.getInstance(app).find(record.beginTimestamp) != null)
        // The upload failed (code 204: the storage client could not reach the bucket); the
        // screen's error dialog shows it and nothing was uploaded.
        assertTrue(screen.errorDialog!!.isShowing)
        assertEquals("", record.uploadS3Path)
    }
}
