package ai.photo.enhancer.photoclear.brarelor

import ai.photo.enhancer.photoclear.RAiE
import android.os.Looper
import app.billing.CreditUserInfoParser
import app.editor.model.EditorPhotoItem
import app.prefs.PhotoPrefRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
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

/**
 * J13 credits on the AI editor (RAiE). Its initView verifies the app signature first, which ends
 * the process under Robolectric, so the screen is attached with its layout and the generate tap's
 * work (GenerateImagesTask: ClickGenerate, then its steps) is run the way the screen hands it on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class AiEditorCreditsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = LocalServer.pointAppAt(app)
    private val device = PhotoPrefRepository.getInstance(app).getDeviceId()

    private fun editor(costs: Int): BrareLorActivity =
        Robolectric.buildActivity(RAiE::class.java).get().apply {
            setContentView(getLayoutId())
            currentPicInfo.costs = costs
        }

    private fun post(path: String, vararg form: Pair<String, String>): JSONObject {
        val body = FormBody.Builder().apply { form.forEach { add(it.first, it.second) } }.build()
        val request = Request.Builder().url(server.baseUrl() + path).post(body).build()
        return OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()) }
    }

    /** Runs a step off the main thread (its Main parts post to the looper) until it has ended. */
    private fun run(step: suspend () -> Unit) {
        var done = false
        GlobalScope.launch(Dispatchers.IO) { try { step() } finally { done = true } }
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done) return shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private val photos = arrayListOf(EditorPhotoItem("/sdcard/a.jpg", "", 10L, false))

    @Test
    fun creditRequestReachesTheServerAndItsUnreadableAnswerShowsTheNetworkToast() {
        val screen = editor(10)
        val before = server.received.size
        run { ClickGenerate(screen, photos).run() }

        // The user-info request is the app's encrypted form post (device id inside its data field).
        val request = server.received.drop(before).single()
        assertTrue(request, request.startsWith("POST / ") && request.contains("data="))
        assertEquals(screen.getString(2131952944), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun creditsFromTheServerShowOnTheEditorAndTooFewOpenTheCreditPacks() {
        // The server's plain answer for this device, read with the app's own parser
        post("credits/grant", "device_id" to device, "points" to "3")
        val info = CreditUserInfoParser()(post("credits/query", "device_id" to device).getJSONObject("data"))
        val screen = editor(10)
        run { ClickGenerateStep2(screen, info, photos).run() }

        assertEquals("3", screen.creditsText!!.text.toString())
        assertEquals(3, screen.credits)
        assertTrue(screen.creditsDialog!!.dialog!!.isShowing) // 3 < 10: the credit packs

        // Enough credits: no packs; the generation goes on to ask the current model costs.
        post("credits/grant", "device_id" to device, "points" to "20")
        val richer = CreditUserInfoParser()(post("credits/query", "device_id" to device).getJSONObject("data"))
        val again = editor(10)
        val before = server.received.size
        run { ClickGenerateStep2(again, richer, photos).run() }
        assertEquals("23", again.creditsText!!.text.toString())
        assertEquals(null, again.creditsDialog)
        assertTrue(server.received.size > before) // the model-costs request
    }
}
