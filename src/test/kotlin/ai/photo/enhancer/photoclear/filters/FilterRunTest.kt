package ai.photo.enhancer.photoclear.filters

import ai.photo.enhancer.photoclear.PhoneWindow
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RFilterResult
import ai.photo.enhancer.photoclear.RFiltersList
import ai.photo.enhancer.photoclear.RFiltersRule
import ai.photo.enhancer.photoclear.RPhotoList
import ai.photo.enhancer.photoclear.RPreview
import ai.photo.enhancer.photoclear.RProcess
import ai.photo.enhancer.photoclear.filters.result.FilterResultDialogListener
import ai.photo.enhancer.photoclear.newprogress.AlbumPhotos
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.avatar.repo.FilterConfigData
import app.enhancer.data.FilterDataRepo
import app.filters.OpenRuleAction
import app.home.ProcessData
import app.model.CropStateManager
import app.model.FilterModel
import app.model2.FilterStencilData
import app.result.ui.StencilResultDialog
import app.preview.PreviewPathData
import app.stencil.FilterOptions
import filterui.MultiActionTask
import kotlin.jvm.internal.Ref
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import java.io.File
import javax.imageio.ImageIO
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowStatFs
import ui.cover.CoverListAdapter
import ui.cover.StencilAdapter
import processingserver.LocalServer
import processingserver.LocalServer.post
import processingserver.LocalServer.http

/**
 * J9: a filter from the list (RFiltersList) runs on a photo and reaches its result (RFilterResult).
 * The preview and the process screen open behind signature guards (initData), so each is attached
 * with the Intent the code hands it and the work the code reaches past the guard is run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class FilterRunTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = LocalServer.pointAppAt(app)
    private val stencil = FilterStencilData(server.baseUrl() + "storage/covers/", "sketch_01", "Sketch", 0, 0)

    private fun waitFor(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    /** The latest screen of [screen]'s kind that the app started (Robolectric keeps one list for the app). */
    private fun started(screen: Class<*>): Intent =
        generateSequence { shadowOf(app).nextStartedActivity }.last { it.component?.className == screen.name }

    /** The filter result page opened on [record], stored first as the app stores it. */
    private fun openStoredResult(record: CropStateManager): RFilterResult {
        FilterDataRepo.getInstance(app).addFilterModel(record)
        val screen = Robolectric.buildActivity(RFilterResult::class.java, Intent(app, RFilterResult::class.java).putExtra("edkl_ts", record.getFilterModel().beginTimestamp)).setup().visible().get()
        AlbumPhotos.idle()
        return screen
    }

    @Test
    @Config(qualifiers = PhoneWindow.QUALIFIERS)
    fun aFilterFromTheListReachesItsResult() {
        FilterConfigData.liveData.value = twoGroups(stencil)
        val list = Robolectric.buildActivity(RFiltersList::class.java).get()
        OpenRuleAction(list, stencil, FilterOptions.STYLE).invoke()
        val rule = Robolectric.buildActivity(RFiltersRule::class.java, shadowOf(list).nextStartedActivity).setup().get()
        rule.findViewById<View>(R.id.screens_rule_try).performClick()
        val toAlbum = shadowOf(rule).nextStartedActivity
        @Suppress("DEPRECATION")
        val run = toAlbum.getParcelableExtra<ProcessData>("bundle_key_process_data")!!

        AlbumPhotos.grantMediaAccess()
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000) // free space for the run
        AlbumPhotos.insertJpeg(48, 36)
        val album = Robolectric.buildActivity(RPhotoList::class.java, toAlbum).setup().get()
        AlbumPhotos.idle()
        AlbumPhotos.tapFirstPhoto(album)
        val toPreview = shadowOf(album).nextStartedActivityForResult.intent
        assertEquals(RPreview::class.java.name, toPreview.component!!.className)

        val preview = Robolectric.buildActivity(RPreview::class.java, toPreview).visible().get()
        preview.setContentView(preview.getLayoutId())
        @Suppress("DEPRECATION")
        preview.getViewModel().initPhotos(toPreview.getParcelableArrayListExtra<PreviewPathData>("bk_ls_p")!!, 11431230, run)
        AlbumPhotos.idle()
        preview.getViewModel().photoPaths.value?.let { preview.photoPaths.addAll(it); preview.showPaths(it) }
        MultiActionTask(preview, 2).invoke()
        AlbumPhotos.idle()
        val toProcess = started(RProcess::class.java)

        val process = Robolectric.buildActivity(RProcess::class.java, toProcess).get()
        process.filePath = toProcess.getStringExtra("es_fp")
        process.startFilterJob()
        waitFor { process.errorDialog?.isShowing == true }
        // The run saved its record with the photo's upload copy and asked to upload it: that
        // request is encrypted with the signing-certificate key, so it ends in the error dialog.
        val state = FilterDataRepo.getInstance(app).findFilterModel(process.filterModel!!.beginTimestamp)!!
        val upload = File(state.getFirstState().uploadFilePath)
        assertEquals("sketch_01", state.getFirstState().stencilId)
        assertTrue(process.errorDialog!!.isShowing)

        // The server's filter task on the same upload; its result kept as the run's download step does.
        http(Request.Builder().url(server.baseUrl() + "storage/up/" + upload.name).put(upload.readBytes().toRequestBody()).build())
        val task = post("task/submit", "key" to "up/" + upload.name, "kind" to "filter").getJSONObject("data").getString("task_id")
        var url = ""
        waitFor {
            val data = post("task/query", "task_id" to task).getJSONObject("data")
            if (data.getString("status") == "done") url = data.getJSONArray("result").getJSONObject(0).getString("url")
            url.isNotEmpty()
        }
        val result = File(upload.parentFile, "Upfoto_result.jpg").apply { writeBytes(http(Request.Builder().url(url).build())) }
        state.putFirstItem(url, result.path, true, false, "", 0, 3)
        state.updateFirstState(resultStatus = 6)
        FilterDataRepo.getInstance(app).updateFilterModel(state)

        // The server also serves the cover of template Style/4 (the upload's bytes).
        listOf("static_cover.webp", "split_cover.webp").forEach { http(Request.Builder().url(stencil.resourceUrl + "Style/4/" + it).put(upload.readBytes().toRequestBody()).build()) }
        process.filterResult = state.getFilterModel()
        process.openFilterResult()
        val screen = Robolectric.buildActivity(RFilterResult::class.java, started(RFilterResult::class.java)).setup().visible().get()
        AlbumPhotos.idle()
        // The result screen finds the run's record and its first result, computed from the upload,
        // and its first page puts that result on the card.
        val shown = screen.filterModel!!.getFirstState().resultMap[0]!!.resultFilePath
        assertEquals(shown, screen.currentImagePath)
        val input = ImageIO.read(upload)
        val picture = ImageIO.read(File(shown))
        assertEquals(input.width, picture.width)
        assertEquals(picture.width, (screen.resultImage!!.drawable as BitmapDrawable).bitmap.width)
        assertTrue((0 until picture.width).any { picture.getRGB(it, picture.height / 2) != input.getRGB(it, picture.height / 2) })

        // Holding the result shows the photo before the filter; lifting the finger brings the result back.
        val image = screen.resultImage!!
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertEquals(View.GONE, screen.resultCard!!.visibility)
        assertEquals(View.VISIBLE, screen.beforeImage.value!!.visibility)
        assertEquals(input.width, (screen.beforeImage.value!!.drawable as BitmapDrawable).bitmap.width)
        image.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertEquals(View.VISIBLE, screen.resultCard!!.visibility)
        assertEquals(View.GONE, screen.beforeImage.value!!.visibility)

        // The cover list holds the config's five templates (the run's selected), the tab strip its two groups;
        // a tap on the second group's tab scrolls the list to that group's first cover (Style/4) and shows
        // that tab's title in bold, the first's not;
        // a tap on the style cover Style/4, once the server's cover shows, selects that stencil (style covers need no face).
        val tabs = screen.subtitleView.value!!
        assertEquals(2, tabs.tabCount)
        val covers = screen.coverManager!!.items
        assertEquals(listOf("sketch_01"), covers.filter { it.isSelected }.map { it.model.coverId })
        assertEquals(FilterConfigData.liveData.value!!.coverPool.keys.toList(), covers.map { it.model.coverId })
        tabs.getTabAt(1)!!.customView!!.performClick()
        AlbumPhotos.idle()
        // five covers barely overfill the window: Style/4 (3) can't reach the list's start, so the list lies at its end with it in full view
        val rv = screen.recyclerView!!
        val lm = rv.layoutManager as LinearLayoutManager
        assertEquals(listOf<Any>(1, 4, false), listOf(lm.findFirstCompletelyVisibleItemPosition(), lm.findLastCompletelyVisibleItemPosition(), rv.canScrollHorizontally(1)))
        val bold = { i: Int -> tabs.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.title).typeface?.style == Typeface.BOLD }
        assertEquals(listOf(false, true), listOf(bold(0), bold(1)))
        val cover = rv.findViewHolderForAdapterPosition(3) as CoverListAdapter.CoverViewHolder
        waitFor { !cover.isPurchased() }
        cover.itemView.performClick()
        assertEquals(listOf("Style/4"), covers.filter { it.isSelected }.map { it.model.coverId })
    }

    @Test
    fun aFinishedGroupShowsItsCaptureInsteadOfTheCard() {
        // A group whose building is complete (status 7) counts as locked: its page sends no path,
        // the result card goes and the capture view shows.
        val record = CropStateManager(FilterModel().apply { beginTimestamp = 1234L })
        record.putFirstItem("", File(app.filesDir, "r.jpg").path, true, false, "", 0, 3)
        record.updateFirstState(resultStatus = 7)
        val screen = openStoredResult(record)
        assertEquals(View.GONE, screen.resultCard!!.visibility)
        assertEquals(View.VISIBLE, screen.captureView!!.visibility)
        assertEquals(null, screen.currentImagePath)
    }

    @Test
    fun bothGroupsResultStatusesAreReadBackFromTheStoredRecord() {
        // The repo wraps each stored row in a new CropStateManager; each group's status comes back.
        val record = CropStateManager(FilterModel())
        record.updateFirstState(resultStatus = 6)
        record.updateSecondState(resultStatus = 7)
        val restored = CropStateManager(record.getFilterModel())
        assertEquals(listOf(6, 7), listOf(restored.getFirstState().resultStatus, restored.getSecondState().resultStatus))
    }

    @Test
    fun anHdChoiceIsReadBackFromTheStoredRecord() {
        val record = CropStateManager(FilterModel())
        record.putFirstItem("s3", "/r.jpg", false, true, "/r_hd.jpg", 0, 3)
        record.putSecondItem("s3", "/r2.jpg", false, true, "/r2_hd.jpg", 0, 3)
        val restored = CropStateManager(record.getFilterModel())
        assertEquals(record.getFirstState().resultMap[0], restored.getFirstState().resultMap[0])
        assertEquals(record.getSecondState().resultMap[0], restored.getSecondState().resultMap[0])
    }

    @Test
    fun tappingOneResultCardAfterAnotherLeavesOnlyTheLastOneStroked() {
        val record = CropStateManager(FilterModel().apply { beginTimestamp = 5678L })
        (0..3).forEach { record.putFirstItem("", File(app.filesDir, "r$it.jpg").path, true, false, "", it, 3) }
        record.updateFirstState(resultStatus = 6)
        val screen = openStoredResult(record)
        val cards = screen.pagerAdapter.firstFragment!!.requireView().findViewById<RecyclerView>(R.id.recycler_style)
        val card = { i: Int -> cards.findViewHolderForAdapterPosition(i) as StencilAdapter.ViewHolder }
        card(1).itemView.performClick()
        card(2).itemView.performClick()

        // The cards bound again (as a data change binds them) still stroke only the last tapped one.
        cards.adapter!!.notifyDataSetChanged()
        AlbumPhotos.idle()
        assertEquals(listOf(false, false, true, false), (0..3).map { card(it).cardView.strokeWidth > 0 })
    }

    @Test
    fun theStencilSheetsShareButtonGoesOnToShareNotToThePaywall() {
        // The result sheet (StencilResultDialog with the page's FilterResultDialogListener): its share
        // button runs the page's share step, which drops the retake flag, and opens no paywall.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000) // no low-storage notice
        val record = CropStateManager(FilterModel().apply { beginTimestamp = 4321L })
        record.putFirstItem("", File(app.filesDir, "r.jpg").path, true, false, "", 0, 3)
        record.updateFirstState(resultStatus = 6)
        val screen = openStoredResult(record)
        val retake = Ref.BooleanRef().apply { element = true }
        val sheet = StencilResultDialog(screen, 0, FilterResultDialogListener(screen, retake))
        screen.stencilDialog = sheet
        sheet.initContent()
        sheet.show()
        sheet.findViewById<View>(R.id.shareButton).performClick()
        AlbumPhotos.idle()
        assertEquals(listOf(false, null), listOf(retake.element, shadowOf(app).nextStartedActivity?.component?.className))
    }
}
