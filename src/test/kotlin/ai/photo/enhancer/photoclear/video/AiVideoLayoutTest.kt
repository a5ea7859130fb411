package ai.photo.enhancer.photoclear.video

import ai.photo.enhancer.photoclear.PhoneWindow
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RAiDalnoVel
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
import ai.photo.enhancer.photoclear.newprogress.AlbumPhotos
import album.AlbumStore
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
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
import app.model.AiVideoProcessModel
import app.model.CropStateManager
import app.model.FilterModel
import app.model2.FilterStencilData
import app.model2.StyleConfigBundle
import app.model2.VideoListModel
import app.model2.VideoModel
import app.stencil.FilterOptions
import app.upload.AiVideoProcessingHelper
import org.junit.Assert.assertEquals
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
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import java.util.concurrent.Executors

/**
 * GUIDE item 7 for the AI video (J14) and AI filter (J9) screens: in a 720x1280 phone window, each
 * view that the job's step shows or lets the user touch lies inside the window with a size.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = PhoneWindow.QUALIFIERS)
class AiVideoLayoutTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun assertInside(screen: Activity, vararg ids: Int) =
        assertEquals(emptyList<String>(), PhoneWindow.outside(screen.window.decorView, *ids))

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
        assertInside(list, R.id.card_center, R.id.rv_ai_video, R.id.screens_video_cover, R.id.screens_video_title)

        // The finished job (as its download leaves it) makes the list open its result page, which plays the video.
        val record = AiVideoProcessModel(createTime = 1L, videoType = "v7", uid = "device", processStatus = 5,
            fileDirName = "run1", resultFilePath = clip("run1/result.avi").path)
        Executors.newSingleThreadExecutor().submit { AiVideoProcessingHelper.getResultRepository().dao!!.insert(record) }.get()
        AiVideoProcessingHelper.refreshProcessingData(false)
        idleUntil("the finished job") { AiVideoProcessingHelper.currentProcess?.processStatus == 5 }
        list.onVideoClick(template, true)
        val result = Robolectric.buildActivity(RAiVideoResultB::class.java, shadowOf(list).nextStartedActivity).setup().get()
        idleUntil("the player") { result.player!!.playbackState == Player.STATE_READY }
        assertInside(result, R.id.video_view, R.id.progressAnimation, R.id.imageBack, R.id.sureB, R.id.next, R.id.btnFeedback,
            R.id.layoutButton, R.id.imageResult, R.id.btnAction)
        result.processor.holder.showNormalState() // the HD offer's waiting state, as the HD task's progress sets it
        assertInside(result, R.id.layoutButton, R.id.loadingView, R.id.tvMessage)

        // "Make another" (as AiVideoTest): the template's album, a photo, its crop screen.
        AlbumPhotos.grantMediaAccess()
        AlbumPhotos.insertJpeg(720, 540)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        result.findViewById<View>(R.id.btnAction).performClick()
        val album = Robolectric.buildActivity(RPhotoList::class.java, shadowOf(result).nextStartedActivity).setup().get()
        AlbumPhotos.idle()
        AlbumPhotos.tapFirstPhoto(album)
        val crop = Robolectric.buildActivity(RAiVideoCutPhoto::class.java, shadowOf(album).nextStartedActivity).setup().get()
        idleUntil("the photo in the crop view") { crop.videoCutView!!.bitmap != null }
        assertEquals(View.GONE, crop.loadingAnimation!!.visibility)
        assertInside(crop, R.id.ivBack, R.id.tvGuideTop1, R.id.tvGuideTop2, R.id.ivGuide1, R.id.ivGuide2, R.id.ivGuide3,
            R.id.tvGuideBot1, R.id.guideCutScene, R.id.videoCutView, R.id.tv_confirm)

        // Its confirm, bought on the paywall, goes on to the template's guide.
        crop.confirmButton!!.performClick()
        val iap = shadowOf(crop).nextStartedActivity
        TestPurchase.subscribe(app)
        shadowOf(crop).receiveResult(iap, 200, null)
        val guide = Robolectric.buildActivity(RAiDalnoVel::class.java, shadowOf(crop).nextStartedActivity).setup().get()
        assertInside(guide, R.id.iv_back_1, R.id.iv_icon, R.id.tv_title, R.id.tv_content, R.id.mPlayerView,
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
        assertInside(detail, R.id.close_button, R.id.source_format, R.id.player_view, R.id.currentImageView,
            R.id.current_time, R.id.seek_bar)
    }

    @Test
    fun filterPagesLieInsideTheWindow() {
        // As FiltersRuleTest: a filter of the list opens its rule page.
        val stencil = FilterStencilData("https://cdn.test/stencil/", "sketch_01", "Sketch", 0, 0)
        FilterConfigData.liveData.value = StyleConfigBundle(emptyMap(), mapOf(stencil.coverId to stencil), emptyList<Any>(), emptyList<Any>(), emptyList<Any>(), null, null, null)
        val list = Robolectric.buildActivity(RFiltersList::class.java).setup().get()
        assertInside(list, R.id.miro_to_list_activity_0308, R.id.tab_layout, R.id.filters_list_activity_05e9)
        OpenRuleAction(list, stencil, FilterOptions.STYLE).invoke()
        val rule = Robolectric.buildActivity(RFiltersRule::class.java, shadowOf(list).nextStartedActivity).setup().get()
        assertInside(rule, R.id.screens_rule_close, R.id.screens_rule_title, R.id.screens_rule_try)

        // As FilterRunTest: the run's record with its result, opened by the process screen on the result page.
        val picture = File(app.filesDir, "result.jpg").apply {
            outputStream().use { Bitmap.createBitmap(48, 36, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        val record = CropStateManager(FilterModel().apply { beginTimestamp = 1234L })
        record.putFirstItem("", picture.path, true, false, "", 0, 3)
        record.updateFirstState(resultStatus = 6)
        FilterDataRepo.getInstance(app).addFilterModel(record)
        val process = Robolectric.buildActivity(RProcess::class.java).get()
        process.filterResult = record.getFilterModel()
        process.openFilterResult()
        val screen = Robolectric.buildActivity(RFilterResult::class.java, shadowOf(process).nextStartedActivity).setup().visible().get()
        AlbumPhotos.idle()
        assertEquals(picture.path, screen.currentImagePath)
        assertInside(screen, R.id.screens_filter_back, R.id.screens_filter_share, R.id.screens_filter_result_card, R.id.screens_filter_hd_panel,
            R.id.screens_filter_result_image, R.id.screens_filter_tabs, R.id.screens_filter_help, R.id.screens_filter_switch,
            R.id.screens_filter_covers, R.id.screens_filter_pager, R.id.card_view, R.id.thumb_view, R.id.tvRatioTitle)
    }
}
