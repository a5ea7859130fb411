package ai.photo.enhancer.photoclear.brarelor

import ai.photo.enhancer.photoclear.RAiE
import ai.photo.enhancer.photoclear.RAiEResult
import ai.photo.enhancer.photoclear.RProcess
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.billing.CreditUserInfoParser
import app.editor.model.EditorPhotoItem
import app.model2.BrareLorModelBean
import app.model2.BrareLorModelList
import app.avatar.repo.ModelCache
import app.brarelor.callbacks.ResolutionChangeHandler
import app.credits.work.MiroToListViewModel
import app.device.NetworkUtils
import app.enhancer.data.BrareLorDataRepo
import app.points.ModelCostItem
import app.points.ModelCostsInfo
import app.prefs.PhotoPrefRepository
import app.prefs2.PurchaseStore
import brarelor.process.BrareLorProcessModel
import brarelor.process.BrareLorProcessParams
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import server.ServerUrlInitializer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * J13 the AI editor (RAiE) and its credits. The editor's initView verifies the app signature first,
 * which ends the process under Robolectric, so the screen is attached with its layout and the
 * generate tap's work (ClickGenerate and its steps) is run the way the screen hands it on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class AiEditorTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = LocalServer.pointAppAt(app)
    private val device = PhotoPrefRepository.getInstance(app).getDeviceId()

    private fun editor(costs: Int): BrareLorActivity =
        Robolectric.buildActivity(RAiE::class.java).get().apply {
            setContentView(getLayoutId())
            currentPicInfo.costs = costs
        }

    private fun idleUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    /** Runs a step off the main thread (its Main parts post to the looper) until it has ended. */
    private fun run(step: suspend () -> Unit) {
        var done = false
        GlobalScope.launch(Dispatchers.IO) { try { step() } finally { done = true } }
        idleUntil { done }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun photo(name: String): File {
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        for (x in 0 until 40) for (y in 0 until 30) bitmap.setPixel(x, y, Color.rgb(60 + x, 70 + y, 80))
        return File(app.filesDir, name).apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) } }
    }

    @Test
    fun promptGoesToTheProcessScreenAndTheFinishedRunOpensItsResult() {
        val photo = photo("me.jpg")
        val screen = editor(10)
        screen.currentPicInfo.modelId = 1
        screen.currentPicInfo.resolution = "1K"
        screen.currentPicInfo.ratio = "1:1"
        screen.promptInputField()!!.setText("  a watercolour portrait ")
        // a device with room to spare (the low-storage notice would take the tap otherwise)
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 80000, 80000)
        ModelCache.modelsLiveData.value = BrareLorModelList(listOf(BrareLorModelBean(1, "Nova", "", 10, 20, emptyMap(), "")))

        // The model costs the server answers agree with the shown price: the process screen opens.
        ResolutionChangeHandler(screen, arrayListOf(EditorPhotoItem(photo.path, "", photo.length(), false)))
            .invoke(ModelCostsInfo(listOf(ModelCostItem(1, 10, 20, listOf("1:1"))), ModelCostsInfo.Parser.defaults().subscriptionPoints, emptyMap()))
        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(RProcess::class.java.name, started.intent.component!!.className)
        assertEquals(14731231, started.intent.getIntExtra("ei_em", 0))
        val bundle = started.intent.getBundleExtra("eb_aep")!!.apply { classLoader = BrareLorProcessParams::class.java.classLoader }
        val params = bundle.getParcelable<BrareLorProcessParams>("ep_aep")!!
        assertEquals("a watercolour portrait", params.prompt)
        assertEquals(photo.path, params.inputImages.single().localPath)

        // The server's ai_editor task makes the result picture from the uploaded photo.
        val upload = Request.Builder().url(server.baseUrl() + "storage/up/me.jpg")
            .put(okhttp3.RequestBody.create(null, photo.readBytes())).build()
        OkHttpClient().newCall(upload).execute().close()
        val taskId = post("task/submit", "key" to "up/me.jpg", "kind" to "ai_editor").getJSONObject("data").getString("task_id")
        var url = ""
        idleUntil {
            val data = post("task/query", "task_id" to taskId).getJSONObject("data")
            if (data.getString("status") == "done") url = data.getJSONArray("result").getJSONObject(0).getString("url")
            url.isNotEmpty()
        }
        val result = File(app.filesDir, "editor_result.jpg")
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { result.writeBytes(it.body!!.bytes()) }

        // The process screen's run ends (the processor's last step) and the result page opens on it.
        val process = Robolectric.buildActivity(RProcess::class.java, started.intent).get()
        process.brareLorParams = params
        process.onBrareLorSuccess(BrareLorProcessModel(1, device, "run1", params.inputImages, params.prompt, 1, "Nova",
            "1K", "1:1", 10, listOf(photo.path), listOf("up/me.jpg"), taskId, 0L, "up/me.jpg", url, result.path, 5L, true, false))
        idleUntil { process.brareLorModel!!.id != 0L }
        process.openBrareLorResult()
        val page = Robolectric.buildActivity(RAiEResult::class.java, shadowOf(process).nextStartedActivity).get()
        val shown = page.getResultModel()!!
        assertEquals("a watercolour portrait", shown.prompt)
        assertEquals(40, BitmapFactory.decodeFile(shown.resultFilePath).width)
    }

    @Test
    fun anotherModelsNewPriceKeepsTheSelectedModelAndGoesToTheProcessScreen() {
        val photo = photo("me.jpg")
        val screen = editor(10)
        screen.currentPicInfo.modelId = 1
        screen.currentPicInfo.resolution = "1K"
        screen.currentPicInfo.ratio = "1:1"
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 80000, 80000)
        ModelCache.modelsLiveData.value = BrareLorModelList(listOf(
            BrareLorModelBean(1, "Nova", "", 10, 20, emptyMap(), ""), BrareLorModelBean(2, "Lumen", "", 5, 8, emptyMap(), "")))

        // Only model 2's price changed (5 -> 6); the user's model 1 still costs the shown 10.
        ResolutionChangeHandler(screen, arrayListOf(EditorPhotoItem(photo.path, "", photo.length(), false)))
            .invoke(ModelCostsInfo(listOf(ModelCostItem(1, 10, 20, listOf("1:1")), ModelCostItem(2, 6, 8, listOf("1:1"))),
                ModelCostsInfo.Parser.defaults().subscriptionPoints, emptyMap()))
        assertEquals(RProcess::class.java.name, shadowOf(screen).nextStartedActivityForResult?.intent?.component?.className)
        val models = ModelCache.modelsLiveData.value!!.models
        assertEquals(listOf(1, 2), models.map { it.id })
        assertEquals(6, models[1].oneK)
    }

    @Test
    fun creditsFromTheServerShowOnTheEditorAndTooFewOpenTheCreditPacks() {
        // The server's plain answer for this device, read with the app's own parser
        post("credits/grant", "device_id" to device, "points" to "3")
        val info = CreditUserInfoParser()(post("credits/query", "device_id" to device).getJSONObject("data"))
        val screen = editor(10)
        val photos = arrayListOf(EditorPhotoItem("/sdcard/a.jpg", "", 10L, false))
        kotlinx.coroutines.runBlocking { ClickGenerateStep2(screen, info, photos).run() }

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
        assertNull(again.creditsDialog)
        assertTrue(server.received.size > before) // the model-costs request
    }

    @Test
    fun theCreditPacksDrawWithTheirEmptyBorderedPanel() {
        // The server's answer for a device it never granted credits: the credit packs open
        val info = CreditUserInfoParser()(post("credits/query", "device_id" to "no-credits").getJSONObject("data"))
        val screen = editor(10)
        kotlinx.coroutines.runBlocking { ClickGenerateStep2(screen, info, arrayListOf(EditorPhotoItem("/sdcard/a.jpg", "", 10L, false))).run() }
        shadowOf(Looper.getMainLooper()).idle()

        // The packs' window draws, its bordered panel laid out with no height.
        val packs = screen.creditsDialog!!
        val window = packs.dialog!!.window!!.decorView
        window.draw(Canvas(Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)))
        assertEquals(0, packs.rootLayout!!.height)
    }

    @Test
    fun anUnreadableCreditAnswerShowsTheNetworkMessage() {
        val screen = editor(10)
        val before = server.received.size
        run { ClickGenerate(screen, arrayListOf(EditorPhotoItem("/sdcard/a.jpg", "", 10L, false))).run() }

        // The user-info request is the app's encrypted form post; the server can't read it.
        val request = server.received.drop(before).single()
        assertTrue(request, request.startsWith("POST / ") && request.contains("data="))
        assertTrue(texts(screen.window.decorView).contains(screen.getString(2131952944)))
        assertNull(screen.creditsDialog)
    }

    @Test
    fun aRedeemCodeTheServerDoesNotGrantAddsNoCredits() {
        val store = PurchaseStore.getInstance(app)
        val before = server.received.size
        redeem.RedeemCodeHelper.redeem(editor(10), "CODE42")
        idleUntil { store.cachedFlag != null }

        // Both encrypted requests (code's credits, code check) reached the server, which can't read them.
        assertEquals(2, server.received.size - before)
        assertEquals(false, store.cachedFlag)
        assertNull(store.cachedValue)
        assertEquals(0, PhotoPrefRepository.getInstance(app).avatarRetryTimes)
    }

    // The credits history asks the server for its next page from the last record of the page before
    @Test
    fun moreCreditHistoryIsAskedFromTheLastRecordShown() {
        // The credit server's answer, sent encrypted the way the app reads it: two records, the last 57, more to come
        val page = JSONObject().put("code", 200).put("data", JSONObject()
            .put("list", JSONArray().put(JSONObject().put("transaction_id", "56").put("type", "earn").put("amount", 5))
                .put(JSONObject().put("transaction_id", "57").put("type", "spend").put("amount", -3)))
            .put("total", 12).put("last_id", 57).put("has_more", true))
        val answer = NetworkUtils.encryptString(app, page.toString()).toByteArray()
        val asked = java.util.Collections.synchronizedList(ArrayList<String>())
        val credits = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        credits.createContext("/") { ex ->
            asked.add(URLDecoder.decode(String(ex.requestBody.readBytes()).split("&").first { it.startsWith("data=") }.substring(5), "UTF-8"))
            ex.sendResponseHeaders(200, answer.size.toLong())
            ex.responseBody.use { it.write(answer) }
        }
        credits.start()
        app.getSharedPreferences(ServerUrlInitializer.PREFS, Context.MODE_PRIVATE).edit()
            .putString(ServerUrlInitializer.KEY, "http://127.0.0.1:${credits.address.port}/").commit()

        // The first page loads as the credits screen starts it, then the list asks for more.
        val history = MiroToListViewModel()
        run { history.loadCredits(MiroToListViewModel.CreditsFilter.ALL) }
        history.loadMore(MiroToListViewModel.CreditsFilter.ALL)
        idleUntil { asked.size == 2 && !history.isLoadingMore }
        credits.stop(0)
        assertEquals(2, asked.size)
        assertEquals(57, JSONObject(NetworkUtils.decryptString(app, asked[1])).getInt("last_id"))
    }
}
