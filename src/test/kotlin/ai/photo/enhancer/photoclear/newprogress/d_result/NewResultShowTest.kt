package ai.photo.enhancer.photoclear.newprogress.d_result

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RResultShow
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.enhancer.data.EnhancerDataRepo
import app.model.EnhancerModel
import app.pairs.StringPair
import clicks.EditorClick
import org.json.JSONObject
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
import state.AppState
import java.io.File

/**
 * The enhance result page (RResultShow) starts behind a signature guard: its initData verifies the
 * signature first, and Robolectric has no signing certificate. So the page is attached (not
 * created) with the extras the process screen writes, it holds the record as initData loads it,
 * takes its own layout (setContentView) and runs its initView; the work past the guard runs through
 * the page's own code: the pair and its compare button, back, its save sheet, and the editor's
 * edited picture coming back.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class NewResultShowTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun picture(name: String): File {
        val file = File(app.filesDir, "task/$name").apply { parentFile!!.mkdirs() }
        val bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** The page as initData leaves it past its guard (the stored enhance record of the run), on its own layout. */
    private fun page(model: EnhancerModel): NewResultShowActivity {
        EnhancerDataRepo.getInstance(app).addEnhancerModel(model)
        val end = SystemClock.uptimeMillis() + 5000
        while (model.id == 0L && SystemClock.uptimeMillis() < end) Thread.sleep(20)
        val intent = Intent(app, RResultShow::class.java).putExtra("edi_pt", 1023341).putExtra("edl_edbt", model.id)
        val page = Robolectric.buildActivity(RResultShow::class.java, intent).get()
        page.processType = intent.getIntExtra("edi_pt", 0)
        page.showType = page.processType
        page.enhancerModel = EnhancerDataRepo.getInstance(app).find(model.id)
        page.setContentView(page.getLayoutId())
        page.initView()
        return page
    }

    @Test
    fun theResultShowsItsPairAndTheCompareButtonShowsTheOriginalWhileHeld() {
        val origin = picture("o0.png")
        val model = EnhancerModel(uploadFilePath = origin.path, resultFilePath = picture("r0.png").path)
        val page = page(model)
        val compare = page.getCompareView()!!
        assertEquals(origin.path, compare.originFile!!.path)
        assertEquals(model.resultFilePath, compare.resultFile!!.path)

        val button = page.compareButton.value!!
        assertHoldCompares(button, compare)
    }

    @Test
    fun backOnAnUnsavedResultOffersTheSaveSheetWhoseLeaveClosesThePage() {
        val page = page(EnhancerModel(uploadFilePath = picture("o.png").path, resultFilePath = picture("r.png").path))
        assertEquals(page.enhancerModel!!.resultFilePath, page.currentPair!!.resultPath)

        page.handleBackPress()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = page.saveDialog!!
        assertTrue(sheet.isShowing)
        assertEquals(View.VISIBLE, sheet.exitButton!!.visibility) // opened from back, it offers to leave
        assertEquals(View.VISIBLE, sheet.watchAdButton!!.visibility) // ads are on for a free user

        AppState.backFromResult = false
        sheet.findViewById<View>(R.id.p15_sheet_exit)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppState.backFromResult)
        assertTrue(page.isFinishing) // no interstitial is loaded, so the page closes at once
    }

    @Test
    fun theEditorsPictureReplacesTheSelectedResultAndIsStored() {
        val face = StringPair(picture("fo.png").path, picture("fr.png").path)
        val model = EnhancerModel(uploadFilePath = picture("o2.png").path, resultFilePath = picture("r2.png").path)
        model.resultFacePicFilePathPairList.add(face)
        val page = page(model) // initView lists the whole photo and its face picture
        assertEquals(face.second, page.pairAdapter!!.items[1].resultPath)
        page.selectedIndex = 1 // the face picture, picked in the list
        val edited = picture("edited.png")

        // the editor button opens the editor on the picture shown; it comes back with the edited one
        page.currentPair = face
        EditorClick(page, 1).invoke(View(page))
        val editor = shadowOf(page).nextStartedActivityForResult
        assertEquals(206, editor.requestCode)
        shadowOf(page).receiveResult(editor.intent, 500, Intent().putExtra("ed_rpefp", edited.path))

        val stored = EnhancerDataRepo.getInstance(app).find(model.id)!!
        val paths = JSONObject(stored.backupString2).getJSONArray("kcn_efpl")
        assertEquals("", paths.getString(0)) // the whole photo keeps its result
        assertEquals(edited.path, paths.getString(1))
        assertTrue(page.hasEditedResult)
        // the list now holds the edited face picture beside its original; the whole photo is unchanged
        val items = page.pairAdapter!!.items
        assertEquals(model.resultFilePath, items[0].resultPath)
        assertEquals(face.first, items[1].originPath)
        assertEquals(edited.path, items[1].resultPath)
    }

    @Test
    fun leavingASavedResultNeedsNoSheet() {
        val page = page(EnhancerModel(uploadFilePath = picture("o3.png").path, resultFilePath = picture("r3.png").path))
        page.savedPaths.add(page.currentPair!!.resultPath)
        page.handleBackPress()
        assertTrue(page.saveDialog == null)
        assertTrue(page.isFinishing)
    }
}

internal fun touch(view: View, action: Int) =
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))

/** Holding [button] compares: the labels go and the handles lock; letting go restores them. */
internal fun assertHoldCompares(button: View, compare: NewResultPhotoCompareView) {
    touch(button, MotionEvent.ACTION_DOWN)
    assertTrue(compare.isComparing)
    assertEquals(View.INVISIBLE, compare.leftLabel!!.visibility)
    touch(button, MotionEvent.ACTION_UP)
    assertFalse(compare.isComparing)
    assertEquals(View.VISIBLE, compare.leftLabel!!.visibility)
}
