package ai.photo.enhancer.photoclear.newprogress

import ai.photo.enhancer.photoclear.PhoneWindow
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RPhotoCrop
import ai.photo.enhancer.photoclear.RPreview
import ai.photo.enhancer.photoclear.RProcess
import ai.photo.enhancer.photoclear.RResultAShow
import ai.photo.enhancer.photoclear.RResultCShow
import ai.photo.enhancer.photoclear.RResultShare
import ai.photo.enhancer.photoclear.RResultShow
import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import ai.photo.enhancer.photoclear.restore.a_preview.RestorePreviewActivity
import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.descendants
import app.avatar.repo.RemoteConfig
import app.enhancer.data.EnhancerDataRepo
import app.enhancer.data.RestoreDataRepo
import app.iap.TestPurchase
import app.model.EnhancerModel
import app.model.RestoreResultModel
import app.preview.PreviewCropClickListener
import app.preview.PreviewPathData
import app.ui.actions.ResultExitRunnable
import history.EditHistoryProvider
import org.junit.After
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
import java.io.File

/**
 * In a 720x1280 phone window the photo jobs' screens, opened the way their
 * jobs' tests open them, show the views each step shows or lets the user touch inside the window (or
 * their scroll view) with a size: the photo and its compare, the process button, the crop tools, the
 * result page's buttons, the share row and the restore screens' buttons.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = PhoneWindow.QUALIFIERS)
class PhotoLayoutTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun unpaid() = TestPurchase.reset(app)

    private fun assertInWindow(screen: Activity, vararg ids: Int) =
        assertEquals(emptyList<String>(), PhoneWindow.outside(screen.window.decorView, *ids))

    private fun picture(name: String, color: Int): File {
        val file = File(app.filesDir, "task/$name").apply { parentFile!!.mkdirs() }
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            .compress(Bitmap.CompressFormat.PNG, 100, file.outputStream())
        return file
    }

    /** The preview as the album hands a photo on (PreviewCropTest), past its guard: its photo shown, initView and the subscribe state run. */
    private fun preview(): NewPreviewActivity {
        val intent = Intent(app, RPreview::class.java).putExtra("extra_data_process_type", 1023341)
            .putParcelableArrayListExtra("bk_ls_p", arrayListOf(PreviewPathData(AlbumPhotos.insertJpeg(64, 48), false)))
        val preview = Robolectric.buildActivity(RPreview::class.java, intent).visible().get()
        preview.setContentView(preview.getLayoutId())
        preview.getViewModel().initPhotos(intent.getParcelableArrayListExtra("bk_ls_p")!!, 1023341, null)
        AlbumPhotos.idle()
        preview.getViewModel().photoPaths.value!!.let { preview.photoPaths.addAll(it); preview.showPaths(it) }
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        preview.initView()
        preview.getViewModel().refreshPremiumState()
        AlbumPhotos.idle()
        return preview
    }

    /** J5: the preview's photo, title and process button (the ad button, or the pro button for a subscriber), then the crop screen and its crop tool. */
    @Test
    fun previewAndCropShowThePhotoTheProcessButtonAndTheCropTools() {
        val preview = preview()
        assertInWindow(preview, R.id.content_layout, R.id.content_view, R.id.phantom_card_view, R.id.main_imageview,
            R.id.stencil_preview_image, R.id.miro_to_list_activity_0308, R.id.aiavatar_iap_activity_0917, R.id.vertical_perspective_button,
            R.id.new_preview_activity_06f9, R.id.preview_button, R.id.layout_unsubscribed_button_normal, R.id.text_unsubscribed_button_title,
            R.id.bottom_layout)

        PreviewCropClickListener(preview).onClick(View(preview))
        val request = shadowOf(preview).nextStartedActivityForResult
        val crop = Robolectric.buildActivity(RPhotoCrop::class.java, request.intent).visible().get()
        crop.setContentView(crop.getLayoutId())
        crop.filePath = request.intent.getStringExtra("es_fp")!!
        crop.editStepManager = EditHistoryProvider.instance.getEditStep(crop.filePath)
        crop.initView()
        AlbumPhotos.idle()
        assertInWindow(crop, R.id.photo_crop_activity_09f5, R.id.ai_portrait_result_activity_03cf, R.id.confirm_button,
            R.id.photo_crop_activity_046a, R.id.photo_crop_activity_04c2, R.id.photo_crop_activity_04ac)
        crop.findViewById<View>(R.id.photo_crop_activity_046a).performClick() // the crop tool: its ratios and keep button
        AlbumPhotos.idle()
        assertInWindow(crop, R.id.photo_crop_activity_09f5, R.id.filter_list, R.id.photo_crop_activity_07ca,
            R.id.photo_crop_activity_033c, R.id.photo_crop_activity_033f, R.id.confirm_button)

        TestPurchase.subscribe(app)
        assertInWindow(preview(), R.id.preview_button, R.id.layout_choice_preview, R.id.text_choice_action_button, R.id.text_choice_title)
    }

    /** J6, J16: the process screen (attached past its guard, on its own layout) shows the photo, its wave and percent, the title and back. */
    @Test
    fun processScreenShowsThePhotoAndItsProgress() {
        val intent = Intent(app, RProcess::class.java).putExtra("es_fp", picture("p.png", Color.RED).path).putExtra("ei_em", 1023341)
        val screen = Robolectric.buildActivity(RProcess::class.java, intent).get()
        screen.setContentView(screen.getLayoutId())
        screen.initView()
        assertInWindow(screen, R.id.ivBack, R.id.newWave, R.id.tvPercent, R.id.tvTitle, R.id.ivZIba, R.id.tvBtm)
    }

    private fun stored(model: EnhancerModel): EnhancerModel {
        EnhancerDataRepo.getInstance(app).addEnhancerModel(model)
        val end = SystemClock.uptimeMillis() + 5000
        while (model.id == 0L && SystemClock.uptimeMillis() < end) Thread.sleep(20)
        return model
    }

    private val compareIds = intArrayOf(R.id.pcv_enhance, R.id.sb_host, R.id.rl_host, R.id.cl_compare_left, R.id.cl_compare_right,
        R.id.tv_original_result, R.id.tv_enhance_result)

    /** J7: result pages A and C (ResultShowTest) and the enhance result page (NewResultShowTest) show the pair, its compare and their buttons. */
    @Test
    fun resultPagesShowThePairTheCompareAndTheirButtons() {
        val process = Robolectric.buildActivity(RProcess::class.java).get()
        process.openEnhanceResult(stored(EnhancerModel(uploadFilePath = picture("o.png", Color.RED).path, resultFilePath = picture("r.png", Color.BLUE).path)))
        val a = Robolectric.buildActivity(RResultAShow::class.java, shadowOf(process).nextStartedActivity).setup().get()
        assertInWindow(a, R.id.result_photo_compare_view, *compareIds, R.id.closeButton, R.id.compareButton)

        val pair = stored(EnhancerModel(uploadFilePath = picture("o2.png", Color.RED).path, resultFilePath = ""))
        pair.setPath(1023342, picture("r2.png", Color.BLUE).path)
        val c = Robolectric.buildActivity(RResultCShow::class.java,
            Intent(app, RResultCShow::class.java).putExtra("edi_pt", 1023342).putExtra("edl_edbt", pair.id)).setup().get()
        assertInWindow(c, R.id.result_photo_compare_view, R.id.pcv_enhance, R.id.sb_host, R.id.ct, R.id.l_result, R.id.m_result,
            R.id.rl_bottom, R.id.rg1)
        c.showLoading(true) // a tool's run (the ad listeners' loading)
        assertInWindow(c, R.id.qn, R.id.ml)

        val page = enhanceResultPage("3")
        assertInWindow(page, R.id.new_result_show_activity_055d, *compareIds, R.id.new_result_show_activity_02de, R.id.main_tab, R.id.alt_tab, R.id.change_button, R.id.tip_text,
            R.id.view_button, R.id.pro_entry, R.id.tip_view)
        // every shown button has a click (View is the save)
        val buttons = (page.window.decorView as ViewGroup).descendants
            .filter { it is Button && it.width > 0 && generateSequence<View>(it) { it.parent as? View }.all { it.visibility == View.VISIBLE } }
        assertEquals(emptyList<String>(), buttons.filterNot(View::hasOnClickListeners).map { app.resources.getResourceEntryName(it.id) }.toList())
    }

    /** The enhance result page (NewResultShowTest) for a stored enhance record, past its guard on its own layout. */
    private fun enhanceResultPage(name: String): RResultShow {
        val model = stored(EnhancerModel(uploadFilePath = picture("o$name.png", Color.RED).path, resultFilePath = picture("r$name.png", Color.BLUE).path))
        val page = Robolectric.buildActivity(RResultShow::class.java,
            Intent(app, RResultShow::class.java).putExtra("edi_pt", 1023341).putExtra("edl_edbt", model.id)).get()
        page.processType = 1023341
        page.showType = page.processType
        page.enhancerModel = EnhancerDataRepo.getInstance(app).find(model.id)
        page.setContentView(page.getLayoutId())
        page.initView()
        return page
    }

    /** J7: style A (the default) hides the enhance result page's result button and all its parts; style B (the remote switch resultStyleB) shows them. */
    @Test
    fun enhanceResultPagesResultButtonPartsShowOnlyWithIt() {
        val button = intArrayOf(R.id.result_button, R.id.result_button_icon, R.id.result_button_text, R.id.result_label, R.id.result_caption, R.id.result_badge)
        val shown = PhoneWindow.outside(enhanceResultPage("a").window.decorView, *button)
        assertEquals(button.map(app.resources::getResourceEntryName), shown.map { it.substringBefore(':') })

        val config = app.getSharedPreferences("remote_config", Context.MODE_PRIVATE)
        config.edit().putString("resultStyleB", "1").commit()
        RemoteConfig.getInstance().initialize(app)
        try {
            assertInWindow(enhanceResultPage("b"), *button)
        } finally {
            config.edit().remove("resultStyleB").commit()
        }
    }

    /** J7: the share page (ResultShareTest) shows its list with the result picture and the share row, its title and back. */
    @Test
    fun sharePageShowsTheResultAndItsShareRow() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        NewResultShareActivity.Launcher.start(host, "", picture("s.png", Color.GREEN).path, 205, 1023341, null)
        val intent = shadowOf(host).nextStartedActivity
        val share = Robolectric.buildActivity(RResultShare::class.java, intent).get()
        share.originalPath = intent.getStringExtra("es_ppo")
        share.sharePath = share.originalPath
        share.currentPath = share.originalPath
        share.setContentView(share.getLayoutId())
        share.initView()
        assertInWindow(share, R.id.new_result_share_activity_05ed, R.id.miro_to_list_activity_0308, R.id.aiavatar_iap_activity_0917)
        assertEquals(emptyList<String>(), PhoneWindow.outside(share.headerView!!, R.id.header_image, R.id.share_view, R.id.share_list))
    }

    /** J16: the restore preview (RestoreProcessTest) and the result page the process screen's exit opens, at rest and while a run goes on. */
    @Test
    fun restorePreviewAndResultShowThePhotoAndTheirButtons() {
        val preview = Robolectric.buildActivity(RestorePreviewActivity::class.java,
            Intent(app, RestorePreviewActivity::class.java).putExtra("is_example", true).putExtra("index", 1)).setup().get()
        AlbumPhotos.idle()
        assertInWindow(preview, R.id.crop_view, R.id.toolbar, R.id.photoclear_iv_back, R.id.photoclear_tv_ok, R.id.ll_bottom_layout)

        // the run's record, saved as the process screen saves it, and the screen's exit to the result page
        val screen = Robolectric.buildActivity(RProcess::class.java, Intent(app, RProcess::class.java)
            .putExtra("es_fp", picture("old.png", Color.GRAY).path).putExtra("ei_em", 14431230)).get()
        screen.restoreRecord.createTime = System.currentTimeMillis()
        screen.restoreRecord.addResult(RestoreResultModel(uploadFilePath = picture("old.png", Color.GRAY).path,
            restoreFilePath = picture("restored.png", Color.YELLOW).path))
        RestoreDataRepo.getInstance(app).save(screen.restoreRecord)
        screen.processType = 14431230
        screen.resumed = true
        ResultExitRunnable(screen, 2).run()
        val result = Robolectric.buildActivity(RestoreResultActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        AlbumPhotos.idle()
        assertInWindow(result, R.id.compare_group, R.id.brare_lor_result_activity_026d, R.id.miro_to_list_activity_0308,
            R.id.restore_result_activity_092b, R.id.touch_overlay, R.id.compare_toggle_button, R.id.list_container, R.id.recycler_view,
            R.id.action_group, R.id.brare_lor_result_activity_04b5, R.id.restore_result_activity_04c9, R.id.brare_lor_result_activity_04c4,
            R.id.save_entry)
        result.showProcessingState() // an HD or redraw run
        assertInWindow(result, R.id.processing_group, R.id.progress_layout2, R.id.restore_result_activity_08b5)
    }
}
