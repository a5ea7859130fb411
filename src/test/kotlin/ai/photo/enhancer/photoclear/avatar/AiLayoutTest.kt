package ai.photo.enhancer.photoclear.avatar

import ai.photo.enhancer.photoclear.PhoneWindow
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RAIAvatarIap
import ai.photo.enhancer.photoclear.RAIAvatarProcess
import ai.photo.enhancer.photoclear.RAiE
import ai.photo.enhancer.photoclear.RAiEResult
import ai.photo.enhancer.photoclear.RAiPortraitResult
import ai.photo.enhancer.photoclear.RFacePhotoList
import ai.photo.enhancer.photoclear.RProcess
import ai.photo.enhancer.photoclear.newprogress.AlbumPhotos
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.avatar.repo.AvatarStyleState
import app.model.AiPortraitModel
import app.model.StencilModel
import app.prefs.PhotoPrefRepository
import avatar.starter.AvatarProcessStarter
import beautify2.BeautifyPathResolver
import brarelor.process.BrareLorInputImage
import brarelor.process.BrareLorProcessModel
import brarelor.process.BrareLorProcessParams
import config.decoder.AvatarStyleDecoder
import face.MelvoNorProcessData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowStatFs
import java.io.File

/**
 * Issue 48, in a phone's window (PhoneWindow): the AI portrait result (J11), the AI avatar photo screen,
 * its paywall and process screen (J12), and the AI editor with its result page (J13), each opened the
 * way PortraitProcessTest, AvatarFlowTest and AiEditorTest reach it; each view the job's step shows or
 * touches lies inside the window (or its scroll view's reach) with a size.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = PhoneWindow.QUALIFIERS)
class AiLayoutTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun assertInWindow(root: View, vararg ids: Int) = assertEquals(emptyList<String>(), PhoneWindow.outside(root, *ids))

    private fun photo(name: String): File {
        val bitmap = Bitmap.createBitmap(48, 36, Bitmap.Config.ARGB_8888)
        for (x in 0 until 48) for (y in 0 until 36) bitmap.setPixel(x, y, Color.rgb(4 * x, 6 * y, 100))
        return File(app.filesDir, name).apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) } }
    }

    /** Runs the main looper (and its clock, for the avatar overlay's animations) until [done]. */
    private fun waitFor(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(50)
        }
    }

    /** A device with free space (else the low-storage notice takes the tap). */
    private fun freeSpace() = ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100_000, 100_000, 100_000)

    @Test
    fun portraitResultShowsItsPictureButtonsAndMoreTemplatesInTheWindow() {
        // The result page as ShowAiPortraitResultCallback opens it, set up past its initData guard (PortraitProcessTest).
        val stencil = StencilModel("t7", "Retro", "", "", 1, "", emptyList())
        val result = photo("portrait_result.jpg")
        val record = AiPortraitModel().apply { uploadFilePaths = arrayListOf(photo("face.jpg").path) }
        BeautifyPathResolver.putResultFilePath(record, stencil, result.path)
        val page = Robolectric.buildActivity(RAiPortraitResult::class.java, Intent(app, RAiPortraitResult::class.java)).get()
        page.setContentView(page.getLayoutId())
        page.aiPortraitModel = record
        page.setCurrentStencil(stencil)
        page.resultPath = result.path
        page.initView()
        // the result, its compare and back, remove-watermark, the face list, save, feedback and the more-templates grid
        assertInWindow(page.window.decorView, R.id.brare_lor_result_activity_026d, R.id.ai_portrait_result_activity_0241,
            R.id.ai_portrait_result_activity_03cf, R.id.brare_lor_result_activity_041c, R.id.face_list, R.id.save_entry,
            R.id.feedback_button, R.id.more_stencil_list)
    }

    @Test
    @Config(shadows = [OneFacePerPhoto::class])
    fun avatarPhotoScreenItsPaywallAndProcessScreenShowTheirListsPricesAndButtonsInTheWindow() {
        // The photo screen with the intent RSelect's last page hands on, as AvatarFlowTest opens it.
        AlbumPhotos.grantMediaAccess()
        repeat(8) { AlbumPhotos.insertJpeg(64, 64) }
        freeSpace()
        val net = app.getSystemService(android.net.ConnectivityManager::class.java)
        val internet = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(net).setNetworkCapabilities(net.activeNetwork, internet)
        AvatarStyleState.styleLiveData.value = AvatarStyleDecoder.parseAvatarStyleConfig(JSONObject(
            """{"style_pool_config":[{"style_id":"s1","style_name":"One","other_gender":1}],"avatar_style_config":{"male":["s1"],"female":[],"other":[]},"avatar_style_home_config":[]}""")).model
        val intent = Intent(app, RFacePhotoList::class.java)
            .putExtra("key_face_process_data", MelvoNorProcessData(1, arrayListOf("s1"), null)).putExtra("key_origin", 0)
        val screen = Robolectric.buildActivity(RFacePhotoList::class.java, intent).setup().get()
        (screen.window.decorView.parent as android.view.ViewRootImpl).dispatchAppVisibility(true)
        val grid = screen.findViewById<RecyclerView>(R.id.rv_svg)
        waitFor { grid.childCount >= 8 }
        assertInWindow(screen.window.decorView, R.id.back_btn, R.id.all_photos_back_btn, R.id.photo_remaining_hint, R.id.rv_svg,
            R.id.avatar_photos_list, R.id.all_photos_layout, R.id.style_list_rv, R.id.manage_photos_btn, R.id.next_btn, R.id.confirm_btn)
        assertInWindow(grid.getChildAt(0), R.id.mcv_container) // a photo's card, which the user taps

        // Eight photos picked, confirm: the import overlay hands on to the paywall, set up past its initView guard.
        for (i in 0 until 8) grid.getChildAt(i).findViewById<View>(R.id.mcv_container).performClick()
        PhotoPrefRepository.getInstance(screen).isUserVip = true // the crop screen's once-shown toast flag
        screen.findViewById<View>(R.id.confirm_btn).performClick()
        var iap: Intent? = null
        waitFor { iap = shadowOf(screen).nextStartedActivity; iap != null }
        val paywall = Robolectric.buildActivity(RAIAvatarIap::class.java, iap).get()
        paywall.setContentView(paywall.getLayoutId())
        paywall.applyEdgeToEdge()
        assertInWindow(paywall.window.decorView, R.id.brare_lor_result_activity_032c, R.id.aiavatar_iap_activity_031a,
            R.id.aiavatar_iap_activity_0917, R.id.vCreditCount_Beauty, R.id.vCreditCount_Doll, R.id.vCreditCount_Emoji,
            R.id.aiavatar_iap_activity_07bc, R.id.aiavatar_iap_activity_035f, R.id.aiavatar_iap_activity_0787, R.id.aiavatar_iap_activity_078a)
        for (option in listOf(paywall.option50View!!, paywall.option100View!!, paywall.option200View!!)) { // each pack's price row
            assertInWindow(option, option.id, R.id.iapItemOptionIV, R.id.iapItemTitleTV, R.id.iapItemTipsTV, R.id.iapItemPriceTV)
        }

        // The bought pack queues the task: the process screen it opens.
        var done = false
        GlobalScope.launch(Dispatchers.IO) { try { AvatarProcessStarter.startProcess(iap!!.getLongExtra("bkl_pi", 0L), screen, "ai_avatar_50") } finally { done = true } }
        waitFor { done }
        val process = Robolectric.buildActivity(RAIAvatarProcess::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        assertInWindow(process.window.decorView, R.id.close, R.id.processImageView, R.id.progressText, R.id.queue)
    }

    @Test
    fun aiEditorAndItsResultPageShowTheirFormPictureAndButtonsInTheWindow() {
        // The editor with the album's photo ("ed_path"), its layout set up past its initView guard (AiEditorTest).
        val photo = photo("me.jpg")
        val editor = Robolectric.buildActivity(RAiE::class.java, Intent(app, RAiE::class.java).putExtra("ed_path", photo.path)).get()
        editor.setContentView(editor.getLayoutId())
        editor.applyEdgeToEdge()
        val window = editor.window.decorView
        assertInWindow(window, R.id.root_view, R.id.iv_back, R.id.btn_back, R.id.btn_vip, R.id.iv_credit, R.id.tv_credits, R.id.scroll_view,
            R.id.content, R.id.rv_photo_list, R.id.et_prompt_input, R.id.rv_ratio_list, R.id.template_placeholder, R.id.ll_generate_bar,
            R.id.gradient_container, R.id.ll_generate_container)
        val photos = editor.findViewById<RecyclerView>(R.id.rv_photo_list)
        assertEquals(2, photos.childCount) // the photo and the add slot
        assertInWindow(photos.getChildAt(0), R.id.cardView)
        assertInWindow(photos.getChildAt(1), R.id.iv_empty_icon)

        // The process screen's finished run opens the result page, set up past its initView guard.
        val params = BrareLorProcessParams(arrayListOf(BrareLorInputImage(photo.path)), "a portrait", 1, "Nova", "", "1K", "1:1", 10, emptyList(), "")
        val process = Robolectric.buildActivity(RProcess::class.java, Intent(app, RProcess::class.java).putExtra("ei_em", 14731231)).get()
        process.brareLorParams = params
        process.onBrareLorSuccess(BrareLorProcessModel(1, "d", "run1", params.inputImages, params.prompt, 1, "Nova",
            "1K", "1:1", 10, listOf(photo.path), listOf("up/me.jpg"), "t1", 0L, "up/me.jpg", "", photo.path, 5L, true, false))
        waitFor { process.brareLorModel!!.id != 0L }
        process.openBrareLorResult()
        val page = Robolectric.buildActivity(RAiEResult::class.java, shadowOf(process).nextStartedActivity).get()
        page.setContentView(page.getLayoutId())
        page.applyEdgeToEdge()
        val result = intArrayOf(R.id.brare_lor_result_activity_026d, R.id.brare_lor_result_activity_032c, R.id.brare_lor_result_activity_03c7,
            R.id.brare_lor_result_activity_032a, R.id.brare_lor_result_activity_05df, R.id.brare_lor_result_activity_04b5, R.id.cost_text,
            R.id.brare_lor_result_activity_04c4, R.id.brare_lor_result_activity_08f4)
        assertInWindow(page.window.decorView, *result)
        // The save button: while saving its animation, once saved its done icon.
        page.showSavingState(true)
        assertInWindow(page.window.decorView, *result, R.id.brare_lor_result_activity_0427)
        freeSpace()
        page.findViewById<View>(R.id.brare_lor_result_activity_04c4).performClick()
        waitFor { page.savedResult != null }
        assertNotNull(page.savedResult)
        assertInWindow(page.window.decorView, *result, R.id.save_done_icon, R.id.brare_lor_result_activity_034a)
    }
}
