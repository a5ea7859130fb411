package ai.photo.enhancer.photoclear.newprogress.d_result

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RProcess
import ai.photo.enhancer.photoclear.RIapFreeTrialExplain
import ai.photo.enhancer.photoclear.RMain
import ai.photo.enhancer.photoclear.RResultAShow
import ai.photo.enhancer.photoclear.RResultCShow
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.enhancer.data.EnhancerDataRepo
import app.model.EnhancerModel
import app.result.ui.ResultDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * The process screen stores its record and opens the result page with its id
 * (NewProcessActivity.openEnhanceResult); the page loads the record, shows the pair in its
 * compare view, and the compare button and the strength path work on the test's two pictures.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class ResultShowTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun picture(name: String, color: Int): File {
        val file = File(app.filesDir, "task/$name").apply { parentFile!!.mkdirs() }
        val bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** What the process screen does once a run is done: store the record, then open the result. */
    private fun openResult(origin: File, result: File): ResultShowBaseActivity {
        val model = EnhancerModel(uploadFilePath = origin.path, resultFilePath = result.path)
        EnhancerDataRepo.getInstance(app).addEnhancerModel(model)
        val end = SystemClock.uptimeMillis() + 5000
        while (model.id == 0L && SystemClock.uptimeMillis() < end) Thread.sleep(20) // the insert gives the id
        val process = Robolectric.buildActivity(RProcess::class.java).get()
        process.openEnhanceResult(model)
        val intent = shadowOf(process).nextStartedActivity
        assertEquals(RResultAShow::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(RResultAShow::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return page
    }

    @Test
    fun resultOpensWithItsPairAndComparesBeforeAndAfter() {
        val origin = picture("origin.png", Color.RED)
        val result = picture("result.png", Color.BLUE)
        val page = openResult(origin, result)

        assertFalse(page.isFinishing)
        assertEquals(origin.path, page.resultPaths!!.first)
        assertEquals(result.path, page.resultPaths!!.second)

        // holding the compare button hides the labels and locks the handles; letting go restores them
        val compare = page.compareView!!
        val button = page.findViewById<View>(R.id.compareButton)
        assertHoldCompares(button, compare)

        // below full strength a blend of the pair the compare view shows is written and taken
        compare.imageView!!.enhanceStrength = 0.5f
        val blendPath = page.applyStrengthToFile(result.path)
        assertEquals(File(result.parentFile, "strength_result.png").path, blendPath)
        assertEquals(20, BitmapFactory.decodeFile(blendPath).width)
        // at full strength the result file itself is taken
        compare.imageView!!.enhanceStrength = 1f
        assertEquals(result.path, page.applyStrengthToFile(result.path))
    }

    @Test
    fun backOnAnUnsavedResultOffersTheFreeTrialAndASavedOneLeaves() {
        val page = openResult(picture("origin3.png", Color.RED), picture("result3.png", Color.BLUE))
        page.onBackPressed() // the system back
        assertEquals(RIapFreeTrialExplain::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        assertFalse(page.isFinishing)

        page.pathList.add(page.resultPaths!!.second) // as toNextPage records the result it hands on
        page.onBackPressed()
        assertTrue(page.isFinishing)
    }

    /**
     * The C page: nothing in the app opens RResultCShow, so it is started with the extras the
     * process screen writes, for a second-of-pair record; its tool row's result is the pair shown.
     */
    @Test
    fun theCPageShowsItsToolsPairAndCompares() {
        val origin = picture("origin4.png", Color.RED)
        val result = picture("result4.png", Color.BLUE)
        val model = EnhancerModel(uploadFilePath = origin.path, resultFilePath = "")
        model.setPath(1023342, result.path)
        EnhancerDataRepo.getInstance(app).addEnhancerModel(model)
        val end = SystemClock.uptimeMillis() + 5000
        while (model.id == 0L && SystemClock.uptimeMillis() < end) Thread.sleep(20)
        val intent = Intent(app, RResultCShow::class.java).putExtra("edi_pt", 1023342).putExtra("edl_edbt", model.id)
        val page = Robolectric.buildActivity(RResultCShow::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val compare = page.compareView!!
        assertEquals(origin.path, compare.originFile!!.path)
        assertEquals(result.path, compare.resultFile!!.path)
        touch(page.backButton!!, MotionEvent.ACTION_DOWN) // the C layout's compare button (m_result)
        assertTrue(compare.isComparing)
        touch(page.backButton!!, MotionEvent.ACTION_UP)
        assertFalse(compare.isComparing)
    }

    @Test
    fun aRecordWhoseOriginPhotoIsGoneClosesThePage() {
        val origin = picture("gone.png", Color.RED)
        val result = picture("result2.png", Color.BLUE)
        origin.delete()
        assertTrue(openResult(origin, result).isFinishing)
    }

    /** The change-confirm sheet (app.result.ui.ResultDialog) binds its buttons once its layout is set. */
    @Test
    fun theChangeConfirmSheetsProceedLeavesForANewPhoto() {
        val page = openResult(picture("origin5.png", Color.RED), picture("result5.png", Color.BLUE))
        val sheet = ResultDialog(page, object : ResultShowBaseActivity.ResultShowBaseActivityListener {
            override val mProcessType get() = page.processType
            override val activity get() = page
        })
        page.changeConfirmDialog = sheet
        sheet.initContent()
        sheet.show()
        sheet.findViewById<View>(R.id.result_dialog_0794).performClick()
        assertTrue(page.isFinishing)
        assertEquals(RMain::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }
}
