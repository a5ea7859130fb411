package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.RAIAvatarIap
import ai.photo.enhancer.photoclear.RAIAvatarProcess
import ai.photo.enhancer.photoclear.RAiDalnoVel
import ai.photo.enhancer.photoclear.RAiE
import ai.photo.enhancer.photoclear.RAiEResult
import ai.photo.enhancer.photoclear.RAiPortraitResult
import ai.photo.enhancer.photoclear.RAiVideoCutPhoto
import ai.photo.enhancer.photoclear.RAiVideoList
import ai.photo.enhancer.photoclear.RAiVideoResultB
import ai.photo.enhancer.photoclear.RFilterResult
import ai.photo.enhancer.photoclear.RFiltersList
import ai.photo.enhancer.photoclear.RFiltersRule
import ai.photo.enhancer.photoclear.RMain
import ai.photo.enhancer.photoclear.RPhotoList
import ai.photo.enhancer.photoclear.RProcess
import ai.photo.enhancer.photoclear.RSplash
import ai.photo.enhancer.photoclear.RVideoSelectDetail
import ai.photo.enhancer.photoclear.avatar.OneFacePerPhoto
import ai.photo.enhancer.photoclear.avatar.openPhotoScreen
import ai.photo.enhancer.photoclear.filters.twoGroups
import ai.photo.enhancer.photoclear.newprogress.AlbumPhotos
import album.AlbumStore
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.descendants
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import app.adapter.VideoSelectFragment
import app.avatar.repo.AiVideoConfigDataRepo
import app.avatar.repo.FilterConfigData
import app.enhancer.data.FilterDataRepo
import app.filters.OpenRuleAction
import app.helper.MainActivityLauncher
import app.home.HomeFragment
import app.iap.TestPurchase
import app.media.model.MediaModel
import app.media.model.MediaModelState
import app.model.AiPortraitModel
import app.model.AiVideoProcessModel
import app.model.CropStateManager
import app.model.FilterModel
import app.model.StencilModel
import app.model2.FilterStencilData
import app.model2.VideoListModel
import app.model2.VideoModel
import app.prefs.PhotoPrefRepository
import app.stencil.FilterOptions
import app.upload.AiVideoProcessingHelper
import avatar.starter.AvatarProcessStarter
import beautify2.BeautifyPathResolver
import brarelor.process.BrareLorInputImage
import brarelor.process.BrareLorProcessModel
import brarelor.process.BrareLorProcessParams
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowStatFs
import processingserver.ProcessingServer
import ui.cover.CoverListAdapter

/**
 * In a phone's window (PhoneWindow): the AI portrait result (J11), the AI avatar photo screen,
 * its paywall and process screen (J12), the AI editor with its result page (J13), the AI video pages (J14),
 * the HD video clip's detail screen (J15) and the AI filter pages (J9), each opened the way the job's own
 * test reaches it; each view the job's step shows or touches lies inside the window (or its scroll view's
 * reach) with a size. The albums of these jobs are in AlbumLayoutTest, the HD video dialog in VideoEnhanceSelectTest.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = PhoneWindow.QUALIFIERS)
class AiLayoutTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun assertInWindow(root: View, vararg ids: Int) = assertEquals(emptyList<String>(), PhoneWindow.outside(root, *ids))

    /** The views under [row] that show (shown up to it, with a size), by id: a view that its holder leaves unfilled shows none. */
    private fun shownIn(row: View): List<String> {
        return (row as ViewGroup).descendants.filter { it.width > 0 && it.height > 0 && generateSequence(it) { v -> v.parent as? View }.takeWhile { v -> v !== row }.all { v -> v.visibility == View.VISIBLE } }
            .map { app.resources.getResourceEntryName(it.id) }.toList()
    }

    private fun photo(name: String): File {
        val bitmap = Bitmap.createBitmap(48, 36, Bitmap.Config.ARGB_8888)
        for (x in 0 until 48) for (y in 0 until 36) bitmap.setPixel(x, y, Color.rgb(4 * x, 6 * y, 100))
        return File(app.filesDir, name).apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) } }
    }

    /** A device with free space (else the low-storage notice takes the tap). */
    private fun freeSpace() = ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)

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
        val screen = openPhotoScreen(8)
        val grid = screen.findViewById<RecyclerView>(R.id.rv_svg)
        idleUntil("the grid's photos", Duration.ofMillis(100)) { grid.childCount >= 8 }
        assertInWindow(screen.window.decorView, R.id.back_btn, R.id.all_photos_back_btn, R.id.photo_remaining_hint, R.id.rv_svg,
            R.id.avatar_photos_list, R.id.all_photos_layout, R.id.style_list_rv, R.id.manage_photos_btn, R.id.next_btn, R.id.confirm_btn)
        assertInWindow(grid.getChildAt(0), R.id.mcv_container) // a photo's card, which the user taps
        val panel = IntArray(2).also(screen.findViewById<View>(R.id.all_photos_layout)::getLocationInWindow)[1]
        for (i in 0 until 8) { // the eight cards to pick lie above the bottom panel
            val card = grid.getChildAt(i).findViewById<View>(R.id.mcv_container)
            assertTrue("card $i", IntArray(2).also(card::getLocationInWindow)[1] + card.height <= panel)
        }

        // Eight photos picked, confirm: the import overlay hands on to the paywall, set up past its initView guard.
        for (i in 0 until 8) grid.getChildAt(i).findViewById<View>(R.id.mcv_container).performClick()
        PhotoPrefRepository.getInstance(screen).isUserVip = true // the crop screen's once-shown toast flag
        screen.findViewById<View>(R.id.confirm_btn).performClick()
        var iap: Intent? = null
        idleUntil("the paywall", Duration.ofMillis(100)) { iap = shadowOf(screen).nextStartedActivity; iap != null }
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
        idleUntil("the queued task", Duration.ofMillis(100)) { done }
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
        idleUntil("the stored run", Duration.ofMillis(100)) { process.brareLorModel!!.id != 0L }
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
        idleUntil("the saved result", Duration.ofMillis(100)) { page.savedResult != null }
        assertNotNull(page.savedResult)
        assertInWindow(page.window.decorView, *result, R.id.save_done_icon, R.id.brare_lor_result_activity_034a)
    }

    /** Runs the main looper ([step]: with its clock moved on that far each round) until [done]. */
    private fun idleUntil(what: String, step: Duration = Duration.ZERO, done: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(step)
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out: $what")
    }

    private fun layOut(view: View, width: Int, height: Int) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
    }

    /** A two-second clip (ten 64x48 frames at five a second), as the server's video tasks make them. */
    private fun clip(name: String) = File(app.filesDir, name).apply {
        val frame = BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB).apply { graphics.apply { color = java.awt.Color(200, 80, 40); fillRect(0, 0, 64, 48) } }
        parentFile!!.mkdirs(); writeBytes(ProcessingServer.zoomVideo(frame))
    }

    @Test
    fun aiVideoPagesLieInsideTheWindow() {
        // The template list (its config as the start-up load leaves it), attached as AiVideoTest does:
        // its initView holds a signature guard, so its own layout and the work past the guard are run.
        val template = VideoModel("v7", "Smile", 0, "", "", 0, 0, false, "", 0, true)
        AiVideoConfigDataRepo.videoConfigLiveData.value = VideoListModel(listOf(template))
        val list = Robolectric.buildActivity(RAiVideoList::class.java).get()
        list.setContentView(list.getLayoutId())
        list.applyEdgeToEdge()
        assertInWindow(list.window.decorView, R.id.card_center, R.id.rv_ai_video, R.id.screens_video_cover, R.id.screens_video_title)

        // The finished job (as its download leaves it) makes the list open its result page, which plays the video.
        val record = AiVideoProcessModel(createTime = 1L, videoType = "v7", uid = "device", processStatus = 5,
            fileDirName = "run1", resultFilePath = clip("run1/result.avi").path)
        Executors.newSingleThreadExecutor().submit { AiVideoProcessingHelper.getResultRepository().dao!!.insert(record) }.get()
        AiVideoProcessingHelper.refreshProcessingData(false)
        idleUntil("the finished job") { AiVideoProcessingHelper.currentProcess?.processStatus == 5 }
        list.onVideoClick(template, true)
        val result = Robolectric.buildActivity(RAiVideoResultB::class.java, shadowOf(list).nextStartedActivity).setup().get()
        idleUntil("the player") { result.player!!.playbackState == Player.STATE_READY }
        assertInWindow(result.window.decorView, R.id.video_view, R.id.progressAnimation, R.id.imageBack, R.id.sureB, R.id.next, R.id.btnFeedback,
            R.id.layoutButton, R.id.imageResult, R.id.btnAction)
        result.processor.holder.showNormalState() // the HD offer's waiting state, as the HD task's progress sets it
        assertInWindow(result.window.decorView, R.id.layoutButton, R.id.loadingView, R.id.tvMessage)

        // "Make another" (as AiVideoTest): the template's album, a photo, its crop screen.
        AlbumPhotos.grantMediaAccess()
        AlbumPhotos.insertJpeg(720, 540)
        freeSpace()
        result.findViewById<View>(R.id.btnAction).performClick()
        val album = Robolectric.buildActivity(RPhotoList::class.java, shadowOf(result).nextStartedActivity).setup().get()
        AlbumPhotos.idle()
        AlbumPhotos.tapFirstPhoto(album)
        val crop = Robolectric.buildActivity(RAiVideoCutPhoto::class.java, shadowOf(album).nextStartedActivity).setup().get()
        idleUntil("the photo in the crop view") { crop.videoCutView!!.bitmap != null }
        assertEquals(View.GONE, crop.loadingAnimation!!.visibility)
        assertInWindow(crop.window.decorView, R.id.ivBack, R.id.tvGuideTop1, R.id.tvGuideTop2, R.id.ivGuide1, R.id.ivGuide2, R.id.ivGuide3,
            R.id.tvGuideBot1, R.id.guideCutScene, R.id.videoCutView, R.id.tv_confirm)

        // Its confirm, bought on the paywall, goes on to the template's guide.
        crop.confirmButton!!.performClick()
        val iap = shadowOf(crop).nextStartedActivity
        TestPurchase.subscribe(app)
        shadowOf(crop).receiveResult(iap, 200, null)
        val guide = Robolectric.buildActivity(RAiDalnoVel::class.java, shadowOf(crop).nextStartedActivity).setup().get()
        assertInWindow(guide.window.decorView, R.id.iv_back_1, R.id.iv_icon, R.id.tv_title, R.id.tv_content, R.id.mPlayerView,
            R.id.lottieView, R.id.view_place_holder)
    }

    @Test
    fun hdVideoClipsDetailScreenLiesInsideTheWindow() {
        // As VideoEnhanceSelectTest: the splash hands on to home, whose HD video tool opens the HD video album.
        val splash = Robolectric.buildActivity(RSplash::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        MainActivityLauncher.start(splash, null)
        val home = Robolectric.buildActivity(RMain::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tools = home.findViewById<RecyclerView>(R.id.screens_home_list).getChildAt(0) as RecyclerView
        val hd = (home.supportFragmentManager.findFragmentById(R.id.fl_main_container) as HomeFragment)
            .defaultToolsState.value.dataList.indexOfFirst { it.toolsType == 9 }
        tools.scrollToPosition(hd)
        layOut(tools, 320, 120)
        tools.findViewHolderForAdapterPosition(hd)!!.itemView.performClick()
        val album = Robolectric.buildActivity(RPhotoList::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The album scan's result: the clip, in the "Camera" album and in all videos (the null key). The
        // album's own scan of the MediaStore (.mp4 only) may end later and replace it, so it is given again.
        val item = MediaModelState(0, false, MediaModel(type = 1, duration = 2000L, albumName = "Camera", path = clip("DCIM/clip.avi").path, suffix = "avi"))
        val scan = mapOf<String?, List<MediaModelState>>(null to listOf(item), "Camera" to listOf(item))
        val grid = (album.selectFragment as VideoSelectFragment).requireView().findViewById<RecyclerView>(R.id.fs_recycler_photo)
        var row: RecyclerView.ViewHolder? = null
        idleUntil("the clip's row") {
            if (AlbumStore.albumsByName?.get("Camera") == null) AlbumStore.setAlbumsByName(scan)
            layOut(grid, 320, 480); row = grid.findViewHolderForAdapterPosition(0); row != null
        }

        // The row's icon (which does not wait for its picture) opens the clip's detail screen, which plays the clip.
        row!!.itemView.findViewById<View>(R.id.a_processor_image_icon).performClick()
        val detail = Robolectric.buildActivity(RVideoSelectDetail::class.java, shadowOf(album).nextStartedActivity).setup().get()
        idleUntil("the clip's length", Duration.ofMillis(250)) { detail.findViewById<TextView>(R.id.current_time).text.endsWith("/00:02") }
        assertInWindow(detail.window.decorView, R.id.close_button, R.id.source_format, R.id.player_view, R.id.currentImageView,
            R.id.current_time, R.id.seek_bar)
    }

    @Test
    fun filterPagesLieInsideTheWindow() {
        // The filters config of two style groups, its icons and the cover of template Style/2 kept where the config points.
        val picture = File(app.filesDir, "result.jpg").apply {
            outputStream().use { Bitmap.createBitmap(48, 36, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        val store = File(app.filesDir, "filters/")
        listOf("a/icon.png", "b/icon.png", "Style/2/static_cover.webp", "Style/2/split_cover.webp").forEach { picture.copyTo(File(store, it)) }
        val stencil = FilterStencilData(store.toURI().toString(), "sketch_01", "Sketch", 0, 0)
        FilterConfigData.liveData.value = twoGroups(stencil)
        // As FiltersRuleTest: the list shows a tab per group (its card, the tap target that takes the selected colour,
        // holds its icon and title), group A's title row and its first cells (loading; the third a webp one); a filter of it opens its rule page.
        val list = Robolectric.buildActivity(RFiltersList::class.java).setup().get()
        assertInWindow(list.window.decorView, R.id.miro_to_list_activity_0308, R.id.tab_layout, R.id.filters_list_activity_05e9)
        for (i in 0..1) assertInWindow(list.tabLayout!!.getTabAt(i)!!.view, R.id.card, R.id.img_preview, R.id.tvTitle)
        val rows = list.findViewById<RecyclerView>(R.id.filters_list_activity_05e9)
        assertInWindow(rows.getChildAt(0), R.id.iv_title, R.id.tv_title)
        for (i in 1..3) assertInWindow(rows.getChildAt(i), R.id.model_root, R.id.sg_anim_view) // Style/3 a webp cell
        // The title row and the cells (loading; the first a pro one with its badge) show only what their holders fill: no placeholder box or text.
        assertEquals(listOf("iv_title", "tv_title"), shownIn(rows.getChildAt(0)))
        assertEquals("A", rows.getChildAt(0).findViewById<TextView>(R.id.tv_title).text.toString())
        for (i in 1..3) assertEquals("cell $i", listOfNotNull("badge_view".takeIf { i == 1 }, "model_root", "sg_anim_view"), shownIn(rows.getChildAt(i)))
        // The list ends in its footer (type 7), which shows its thanks text alone.
        val last = rows.adapter!!.itemCount - 1
        rows.scrollToPosition(last)
        shadowOf(Looper.getMainLooper()).idle()
        val footer = rows.findViewHolderForAdapterPosition(last)!!.itemView
        assertEquals(listOf("tv_bottom_title"), shownIn(footer))
        assertEquals(app.getString(R.string.aiface_selectpage_thanks), footer.findViewById<TextView>(R.id.tv_bottom_title).text.toString())
        OpenRuleAction(list, stencil, FilterOptions.STYLE).invoke()
        val rule = Robolectric.buildActivity(RFiltersRule::class.java, shadowOf(list).nextStartedActivity).setup().get()
        assertInWindow(rule.window.decorView, R.id.screens_rule_close, R.id.screens_rule_title, R.id.screens_rule_try)

        // As FilterRunTest: the run's record (template Style/2) with its result, opened by the process screen on the result page.
        val record = CropStateManager(FilterModel().apply { beginTimestamp = 1234L })
        record.putFirstItem("", picture.path, true, false, "", 0, 3)
        record.updateFirstState(stencilId = "Style/2", resultStatus = 6)
        FilterDataRepo.getInstance(app).addFilterModel(record)
        val process = Robolectric.buildActivity(RProcess::class.java).get()
        process.filterResult = record.getFilterModel()
        process.openFilterResult()
        val screen = Robolectric.buildActivity(RFilterResult::class.java, shadowOf(process).nextStartedActivity).setup().visible().get()
        AlbumPhotos.idle()
        assertEquals(picture.path, screen.currentImagePath)
        assertInWindow(screen.window.decorView, R.id.screens_filter_back, R.id.screens_filter_share, R.id.screens_filter_result_card, R.id.screens_filter_hd_panel,
            R.id.screens_filter_result_image, R.id.screens_filter_tabs, R.id.screens_filter_help, R.id.screens_filter_switch,
            R.id.screens_filter_covers, R.id.screens_filter_pager, R.id.card_view, R.id.thumb_view)
        assertEquals(listOf("card_view", "thumb_view"), shownIn(screen.findViewById<View>(R.id.card_view).parent as View)) // a result row: its picture, no "Ratio Title"
        // Its first covers (a pro one loading, the run's selected with its picture shown, one loading) and a tab per group.
        val covers = screen.recyclerView!!
        idleUntil("the run's cover", Duration.ofMillis(100)) { (covers.findViewHolderForAdapterPosition(1) as CoverListAdapter.CoverViewHolder?)?.isPurchased() == false }
        val cover = { i: Int -> covers.findViewHolderForAdapterPosition(i)!!.itemView }
        assertInWindow(cover(0), R.id.iv_pro, R.id.lottie_image)
        assertInWindow(cover(1), R.id.iv_stencil, R.id.iv_select)
        assertInWindow(cover(2), R.id.lottie_image)
        for (i in 0..1) assertInWindow(screen.subtitleView.value!!.getTabAt(i)!!.view, R.id.thumb, R.id.title)
    }
}
