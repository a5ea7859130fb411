package ai.photo.enhancer.photoclear.newprogress.d_edit

import ai.photo.enhancer.photoclear.PhoneWindow
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RPhotoEdit
import ai.photo.enhancer.photoclear.RResultShow
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewConfiguration
import androidx.appcompat.cpl.a.StaticRulerView
import androidx.recyclerview.widget.RecyclerView
import app.enhancer.data.EnhancerDataRepo
import app.model.EnhancerModel
import app.render.FilterPipelineBuilder
import clicks.EditorClick
import editmodel.EditSession
import editor.action.AdjustRenderer
import editor.step.StepType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import sessions.SessionRegistry
import java.io.File

/**
 * J8: the photo editor (RPhotoEdit), opened by the enhance result page's editor button on the
 * result shown. Its initData checks the signing signature first (no certificate under
 * Robolectric), so the editor is attached with the Intent the page hands it, given its layout, and
 * initData's work past the check runs (path, session, entry type) before initViews.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class PhotoEditTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun idle(rounds: Int = 20) = repeat(rounds) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

    private fun picture(name: String, color: Int): File {
        val file = File(app.filesDir, "task/$name").apply { parentFile!!.mkdirs() }
        val bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        // Red edges outside the centred 3:4 frame (columns 12.5 to 27.5).
        bitmap.setPixels(IntArray(11 * 20) { Color.RED }, 0, 11, 0, 0, 11, 20)
        bitmap.setPixels(IntArray(10 * 20) { Color.RED }, 0, 10, 30, 0, 10, 20)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** The result page's editor button on a stored enhance result; the editor it opens, shown. */
    private fun editor(): Pair<Intent, PhotoEditActivity> {
        val model = EnhancerModel(uploadFilePath = picture("o.png", Color.RED).path, resultFilePath = picture("r.png", Color.BLUE).path)
        EnhancerDataRepo.getInstance(app).addEnhancerModel(model)
        repeat(100) { if (model.id == 0L) Thread.sleep(50) }
        // attached past the page's signature guard, then given its own layout
        val page = Robolectric.buildActivity(RResultShow::class.java, Intent().putExtra("edi_pt", 1023341)).get()
        page.showType = 1023341
        page.enhancerModel = EnhancerDataRepo.getInstance(app).find(model.id)
        page.setContentView(page.getLayoutId())
        page.initView()
        EditorClick(page, 1).invoke(View(page))
        val request = shadowOf(page).nextStartedActivityForResult
        assertEquals(206, request.requestCode)

        val editor = Robolectric.buildActivity(RPhotoEdit::class.java, request.intent).visible().get()
        editor.setContentView(editor.getLayoutId())
        editor.imagePath = request.intent.getStringExtra("es_fp")!!
        editor.editSession = SessionRegistry.getInstance().sessions.getOrPut(editor.imagePath) { EditSession() }
        editor.editType = editor.entryType
        editor.initViews()
        idle()
        return request.intent to editor
    }

    /** Opens the adjust panel, moves the brightness bar to [progress] and keeps it; the brightness previewed. */
    private fun adjust(editor: PhotoEditActivity, progress: Int): Float {
        editor.onEditOptionClick(StepType.ADJUST)
        idle()
        editor.onAdjustProgressUpdate(1002, progress)
        idle()
        val previewed = editor.photoEditor.editorCore.adjustRenderer!!.params.brightness
        editor.findViewById<View>(R.id.photo_edit_activity_0316).performClick() // apply
        idle()
        return previewed
    }

    @Test
    fun anAdjustIsKeptAsAStepAndTheSaveHandsTheEditedPictureBack() {
        val (intent, editor) = editor()
        val core = editor.photoEditor.editorCore
        assertEquals(40, core.bitmap!!.width) // the result picture is loaded for editing

        assertEquals(0.1f, adjust(editor, 100), 1e-6f) // progress / 1000
        assertEquals(View.GONE, editor.adjustRecycler!!.visibility) // its panel closes
        val steps = core.editHistory.steps
        assertEquals(2, steps.size)
        assertEquals(StepType.ADJUST, steps[1].editType)
        assertTrue(editor.headerView!!.isEnabled)

        editor.headerView!!.performClick() // save
        idle(40)
        assertEquals(500, shadowOf(editor).resultCode)
        val saved = shadowOf(editor).resultIntent.getStringExtra("ed_rpefp")!!
        assertTrue(saved != intent.getStringExtra("es_fp"))
        val picture = BitmapFactory.decodeFile(saved)
        assertEquals(40, picture.width)
        assertEquals(20, picture.height)
        assertTrue(editor.isFinishing)
    }

    /** Saves and reads the saved picture back. */
    private fun save(editor: PhotoEditActivity): Bitmap {
        editor.headerView!!.performClick() // save
        idle(40)
        return BitmapFactory.decodeFile(shadowOf(editor).resultIntent.getStringExtra("ed_rpefp")!!)
    }

    private fun blue(color: Int) = Color.blue(color) > 200 && Color.red(color) < 60

    /** Opens the crop tool, picks 3:4 and keeps it. */
    private fun cropThreeByFour(editor: PhotoEditActivity) {
        editor.onEditOptionClick(StepType.CROP)
        idle()
        val ratios = editor.cropRecycler!!
        ratios.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY))
        ratios.scrollToPosition(3)
        ratios.layout(0, 0, 480, 80)
        ratios.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(R.id.clickArea).performClick() // 3:4
        editor.findViewById<View>(R.id.photo_edit_activity_0316).performClick() // apply
        idle()
    }

    @Test
    fun aThreeByFourCropKeepsThatFrameOfThePictureAndUndoBringsTheWholePictureBack() {
        val (_, editor) = editor()
        cropThreeByFour(editor)
        val canvas = editor.photoEditorView!!.imageView
        assertEquals(StepType.CROP, editor.photoEditor.editorCore.editHistory.currentStep().editType)
        assertEquals(15, canvas.currentBitmap!!.width)

        editor.undoButton!!.performClick()
        idle()
        assertEquals(40, canvas.currentBitmap!!.width) // the whole picture again
        editor.redoButton!!.performClick()
        idle()

        val saved = save(editor)
        assertEquals(15, saved.width)
        assertEquals(20, saved.height)
        assertTrue(blue(saved.getPixel(0, 0)) && blue(saved.getPixel(14, 19))) // the centre, no red edge
    }

    /** The crop tool, then its panel's [tab]. */
    private fun cropPanelTab(editor: PhotoEditActivity, tab: View?) {
        editor.onEditOptionClick(StepType.CROP)
        idle()
        tab!!.performClick()
        idle()
    }

    /** The rotate tab (opened from the crop tool) and its turn-right button. */
    private fun turnRight(editor: PhotoEditActivity) {
        cropPanelTab(editor, editor.rotateTab)
        editor.findViewById<View>(2131362701).performClick() // turn right
    }

    @Test
    fun aQuarterTurnSwapsTheSavedPicturesSides() {
        val (_, editor) = editor()
        turnRight(editor)
        editor.findViewById<View>(R.id.photo_edit_activity_0316).performClick() // apply
        idle()
        val saved = save(editor)
        assertEquals(StepType.ROTATE, editor.photoEditor.editorCore.editHistory.currentStep().editType)
        assertEquals(20, saved.width)
        assertEquals(40, saved.height) // (legacy graphics draws no turned pixels)
    }

    @Test
    fun stepsAfterACropAndATurnStartFromTheCutTurnedPicture() {
        val (_, editor) = editor()
        val history = editor.photoEditor.editorCore.editHistory
        cropThreeByFour(editor) // 40x20 -> 15x20
        turnRight(editor) // 20x15
        editor.findViewById<View>(R.id.photo_edit_activity_0316).performClick() // apply
        idle()
        adjust(editor, 100)
        assertEquals(listOf(StepType.NONE, StepType.CROP, StepType.ROTATE, StepType.ADJUST), history.steps.map { it.editType })
        assertEquals(0.1f, history.currentStep().filterEdit!!.filter.brightness, 1e-6f) // the adjust step keeps its values

        val saved = save(editor)
        assertEquals(20, saved.width) // the crop and the turn are kept under the adjust
        assertEquals(15, saved.height)
    }

    @Test
    fun undoAndRedoAfterACropAndATurnShowEachStepsPicture() {
        val (_, editor) = editor()
        cropThreeByFour(editor) // 15x20
        turnRight(editor) // 20x15
        editor.findViewById<View>(R.id.photo_edit_activity_0316).performClick() // apply
        idle()
        val canvas = editor.photoEditorView!!.imageView
        editor.undoButton!!.performClick()
        idle()
        assertEquals(20, canvas.currentBitmap!!.height) // the crop step's upright picture
        editor.redoButton!!.performClick()
        idle()
        assertEquals(20, canvas.currentBitmap!!.width) // the turn's
    }

    @Test
    fun aFingerDragOfFourTicksOnTheRotateTabsRulerIsKeptAsAFourDegreeTurn() {
        val (_, editor) = editor()
        cropPanelTab(editor, editor.rotateTab) // the ruler opens at 0
        val strip = editor.rulerView!!.scrollRulerView
        val ticks = strip.findViewById<StaticRulerView>(R.id.static_ruler_view).tickSpacing
        val drag = ViewConfiguration.get(editor).scaledTouchSlop + 4 * ticks // past the touch slop, then 4 ticks
        val at = IntArray(2).also { strip.getLocationInWindow(it) }
        val x = at[0] + strip.width / 2f
        val y = at[1] + strip.height / 2f
        // a finger in the window, moved slowly and held before it lifts (no fling)
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to drag / 2, MotionEvent.ACTION_MOVE to drag, MotionEvent.ACTION_UP to drag)
            .forEachIndexed { i, (action, dx) ->
                editor.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, i * 300L + if (action == MotionEvent.ACTION_UP) 1000 else 0, action, x - dx, y, 0))
            }
        idle()
        assertEquals(4f, editor.photoEditorView!!.scrollDegree, 0.5f) // not the -41 of a ruler left at its -45 end
        editor.findViewById<View>(R.id.photo_edit_activity_0316).performClick() // apply
        idle()
        assertEquals(StepType.ROTATE, editor.photoEditor.editorCore.editHistory.currentStep().editType)
    }

    @Test
    fun theRotateTabsRulerStraightensWithoutLosingTheTurn() {
        val (_, editor) = editor()
        turnRight(editor)
        editor.rulerView!!.setValue(5f, false)
        idle()
        assertEquals(5f, editor.photoEditorView!!.scrollDegree, 0f)
        editor.rulerView!!.setValue(0f, false) // and back
        idle()
        editor.findViewById<View>(R.id.photo_edit_activity_0316).performClick() // apply
        idle()
        assertEquals(StepType.ROTATE, editor.photoEditor.editorCore.editHistory.currentStep().editType)
        val saved = save(editor)
        assertEquals(20, saved.width) // still turned
        assertEquals(40, saved.height)
    }

    @Test
    fun aPerspectiveRulerMoveIsKeptAsAStepThatTheSaveShows() {
        val (_, editor) = editor()
        cropPanelTab(editor, editor.perspectiveTab)
        assertTrue(editor.horizontalPerspectiveButton!!.isSelected) // the tab opens on the horizontal axis
        val ruler = editor.rulerView!!
        assertEquals(View.VISIBLE, ruler.visibility)
        ruler.setValue(12f, false) // the ruler as its scroll reports it (ScaleState(12, true))
        idle()
        assertEquals(12f, editor.photoEditorView!!.perspectiveHorizontal, 0f)
        assertTrue(editor.resetButton!!.isEnabled)
        editor.findViewById<View>(R.id.photo_edit_activity_0316).performClick() // apply
        idle()
        val step = editor.photoEditor.editorCore.editHistory.currentStep()
        assertEquals(StepType.PERSPECTIVE, step.editType)

        val saved = save(editor)
        assertEquals(40, saved.width) // cut at the picture's own pixel size, not the screen's
        assertEquals(20, saved.height)
        assertFalse(blue(saved.getPixel(20, 10))) // the warped picture, not the loaded one (legacy graphics draws no warped pixels)
    }

    @Test
    fun theOpenedPictureIsShownBelowTheTopBar() {
        val (_, editor) = editor()
        val canvas = editor.photoEditorView!!.imageView
        val shown = canvas.currentBitmap!! // EditorInitTask
        assertEquals(Color.BLUE, shown.getPixel(20, 10))
        val top = editor.topBar!!.height // ViewUpdateRunnable: the canvas starts below the top bar
        assertTrue(top > 0)
        assertEquals(top, (canvas.layoutParams as android.view.ViewGroup.MarginLayoutParams).topMargin)
        assertEquals(top, editor.photoEditorView!!.topOffset)
    }

    @Test
    fun backClosesAnUnchangedToolThenLeavesTheEditorWithNoEdits() {
        val (_, editor) = editor()
        editor.onEditOptionClick(StepType.CROP)
        idle()
        val core = editor.photoEditor.editorCore
        assertEquals(StepType.CROP, core.currentType)
        editor.onBackPressed()
        idle()
        assertEquals(StepType.NONE, core.currentType) // the tool closes
        assertEquals(View.VISIBLE, editor.toolRecycler!!.visibility)
        assertFalse(editor.isFinishing)
        editor.onBackPressed() // at the tool list with no edits: the activity's own back
        idle()
        assertTrue(editor.isFinishing)
    }

    @Test
    @Config(qualifiers = PhoneWindow.QUALIFIERS)
    fun thePhotoTheToolListAndTheRotateTabsRulerLieInAPhonesWindow() {
        val (_, editor) = editor()
        val window = editor.window.decorView
        assertEquals(emptyList<String>(), PhoneWindow.outside(window, R.id.photo_editor_view, R.id.tool_recycler))
        cropPanelTab(editor, editor.rotateTab)
        assertEquals(
            emptyList<String>(),
            PhoneWindow.outside(
                window, R.id.photo_editor_view, R.id.crop_tab, R.id.rotate_tab, R.id.perspective_tab, R.id.ruler_view,
                R.id.photo_edit_activity_038d, R.id.photo_edit_activity_0314, R.id.photo_edit_activity_0316,
            ),
        )
    }

    /** The rows of [strip] that begin inside it: more than one, each with its [marker] (the selected row's look) in the window. */
    private fun assertRowsInWindow(strip: RecyclerView, marker: Int) {
        val rows = (0 until strip.childCount).map(strip::getChildAt).filter { it.left < strip.width }
        assertTrue("${rows.size} row(s) in ${strip.width}", rows.size > 1)
        rows.forEach { assertEquals(emptyList<String>(), PhoneWindow.outside(it, marker)) }
    }

    /** The view drawn on top of [view]'s centre (and touched there first) among its siblings. */
    private fun onTopOf(view: View): View {
        val parent = view.parent as ViewGroup
        return (parent.childCount - 1 downTo 0).map(parent::getChildAt).first {
            it.visibility == View.VISIBLE && Rect().apply(it::getHitRect).contains((view.left + view.right) / 2, (view.top + view.bottom) / 2)
        }
    }

    @Test
    @Config(qualifiers = PhoneWindow.QUALIFIERS)
    fun theRatioAndFilterStripsShowSeveralRowsAndTheCropPanelCoversTheRulerRow() {
        val (_, editor) = editor()
        editor.onEditOptionClick(StepType.CROP)
        idle()
        assertRowsInWindow(editor.cropRecycler!!, R.id.root) // the default ratio's among them
        val ratio = editor.cropRecycler!!.getChildAt(0) // its click area holds its label
        assertTrue(Rect().apply(ratio.findViewById<View>(R.id.clickArea)::getHitRect).contains(Rect().apply(ratio.findViewById<View>(R.id.label)::getHitRect)))
        editor.rotateTab!!.performClick() // its ruler and reset shown, then back to the crop tab
        idle()
        editor.cropTab!!.performClick()
        idle()
        assertEquals(emptyList<String>(), PhoneWindow.outside(editor.window.decorView, R.id.crop_recycler, R.id.crop_tab))
        assertEquals(editor.cropRecycler, onTopOf(editor.rulerView!!))
        assertEquals(editor.cropRecycler, onTopOf(editor.resetButton!!))

        editor.findViewById<View>(R.id.photo_edit_activity_0314).performClick() // cancel
        idle()
        editor.onEditOptionClick(StepType.LOOKUP)
        idle()
        editor.filterRecycler!!.getChildAt(0).performClick()
        idle()
        assertRowsInWindow(editor.filterRecycler!!, R.id.card) // the tapped filter's among them
    }

    @Test
    fun undoAndRedoMoveThroughTheKeptSteps() {
        val (_, editor) = editor()
        val history = editor.photoEditor.editorCore.editHistory
        adjust(editor, 50)
        assertEquals(1, history.cursor)

        editor.undoButton!!.performClick()
        idle()
        assertEquals(0, history.cursor)
        assertEquals(StepType.NONE, history.currentStep().editType)
        editor.undoButton!!.performClick() // nothing before the original
        idle()
        assertEquals(0, history.cursor)

        editor.redoButton!!.performClick()
        idle()
        assertEquals(1, history.cursor)
        assertEquals(StepType.ADJUST, history.currentStep().editType)
    }

    @Test
    fun aPanelClosedWithoutApplyingLeavesNoStep() {
        val (_, editor) = editor()
        editor.onEditOptionClick(StepType.ADJUST)
        idle()
        editor.onAdjustProgressUpdate(1001, 80)
        idle()
        editor.findViewById<View>(R.id.photo_edit_activity_0314).performClick() // cancel
        idle()
        val core = editor.photoEditor.editorCore
        assertEquals(1, core.editHistory.steps.size)
        assertEquals(StepType.NONE, core.currentType)
        assertFalse(editor.canSave)
        assertEquals(View.GONE, editor.adjustRecycler!!.visibility) // its panel closes
    }

    @Test
    fun openingAnotherToolClosesTheOpenOne() {
        val (_, editor) = editor()
        val core = editor.photoEditor.editorCore
        editor.onEditOptionClick(StepType.ADJUST)
        idle()
        assertNotNull(core.adjustRenderer)
        editor.onEditOptionClick(StepType.LOOKUP)
        idle()
        assertEquals(StepType.LOOKUP, core.currentType)
        assertNull(core.adjustRenderer) // the adjust tool is closed
        assertNotNull(core.lookupController)
    }

    // An adjust chain whose passes are flattened again after it was set up to draw keeps every pass set up.
    @Test
    fun anAdjustChainRebuiltAfterItsSetUpKeepsEveryPassReadyToDraw() {
        val property = AdjustRenderer.Params().apply { brightness = 0.1f; detail = 0.2f }.toFilterProperty()
        val chain = FilterPipelineBuilder.buildFilterChain(property, app)
        chain.ifNeedInit() // set up on the GL thread before its first draw
        chain.updateMergedFilters()
        assertTrue(chain.mergedFilters.isNotEmpty())
        chain.mergedFilters.forEach { assertTrue("${it.javaClass.simpleName} not set up", it.isInitialized) }
    }
}
