/*
 * Runs the photo editor screen. It reads a picture path from its intent and reuses that path's
 * EditSession from SessionRegistry. Over the EPhotoEditorView it builds a PhotoEditor, a row of
 * tools, and slide-in panels for crop/rotate/perspective, adjust, filter (LOOKUP) and retouch. A
 * tool tap reaches onEditOptionClick, which sets up one panel at a time under editOptionMutex and
 * then calls showEditPanel. Seek bar moves go through onProgressChanged to the adjust renderer's
 * parameters or to the filter adapter's intensity. State shared across these paths includes
 * canSave, which drives the save text's enabled flag; adjustedTags, the changed adjustments for
 * save analytics; and retouchMode, which swaps the tool list and decides what back and panel
 * callbacks do.
 */
package ai.photo.enhancer.photoclear.newprogress.d_edit

import actions.AllowScreenshotFactory
import actions.DisabledTintFactory
import actions.EnabledTintFactory
import actions.FlipClick
import actions.GpuWarmUpAction
import beautify.renderer.GPUPixelGLSurfaceView
import actions.OriginalFilterClick
import actions.PurchaseRefreshAction
import actions.RotateLeftClick
import adapterfactory.ToolsAdapterFactory
import ads.Ads
import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView
import ai.photo.enhancer.photoclear.AppSetup
import ai.photo.enhancer.photoclear.RPhotoEdit
import ai.photo.enhancer.photoclear.RScrollRulerView
import ai.photo.enhancer.photoclear.beautylib.interop.GPUPixel
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.ui.beautydialog.EditProgressDialog
import ui.listeners.ProgressController
import ai.photo.enhancer.photoclear.newprogress.d_edit.bar.DecoratedCenterSeekBar
import ai.photo.enhancer.photoclear.newprogress.d_result.CropOptionTextView
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.view.AutoBeautifyLoadingView
import ai.photo.enhancer.photoclear.view.BeautifyAnimatorGuideView
import ai.photo.enhancer.photoclear.view.SimpleAutoBeautifyLoadingView
import app.analytics.EventLogger
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.image.SuperImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.AppContext
import app.album.ui.ProcessTypes as EditTypes
import clickhandlers.RedoClickAction
import clickhandlers.SaveClickAction
import clickhandlers.TopBarClickAction
import clickhandlers.UndoClickAction
import com.airbnb.lottie.LottieAnimationView
import com.lanbetec.photoeditor.lookup.LookupFilter
import com.google.android.material.card.MaterialCardView
import config.BannerGate
import config.EventScope
import app.avatar.repo.RemoteConfig
import app.editfilter.ActivityRef as CropRatioClickListener
import melrono.CropRatioItemDecoration as CropItemDecoration
import melrono.CropRatioOption as CropRatioItem
import melrono.RetainEditDialog as RetainDialog
import croptabs.CropTabClick
import dagger.hilt.android.AndroidEntryPoint
import editadapters.AdjustAdapter
import app.photo.crop.CropRatioAdapter
import app.editfilter.FilterAdapter
import editadapters.ToolsAdapter
import editcallbacks.EditStoreFactory
import editcallbacks.InfoMessageAction
import editcallbacks.TipClickAction
import editclicks.PanelApplyClick
import editclicks.PanelCancelClick
import editclicks.ResetClickAction
import editclicks.VerticalPerspectiveClick
import editcore.AdjustAdapterFactory
import editcore.EditStore
import editcore.EditorCallback
import editcore.HighlightTintFactory
import editcore.LaunchSourceFactory
import editcore.PerspectiveTabClick
import editcore.RotateTabClick
import editcore.StoreState
import editmodel.EditSession
import editmodel.hasEdits
import editmodel.detectionHelper
import editor.step.StepType as EditType
import editui.AnimationEndListener
import editui.CompareButtonTouchListener
import editui.CompareTouchListener
import editui.ConsumeClickListener
import app.editfilter.PhotoStepDetectIntercept as DetectionHelper
import editui.EditorStateJob
import melrono.ScrollRulerCollector
import app.editfilter.PhotoEditTouchListener as EditorTouchListener
import app.editfilter.FilterApplier as FilterClickListener
import app.editfilter.FilterWrapper as FilterItem
import editui.FilterScrollListener
import editui.FilterSelectionJob
import editui.FilterSpacingDecoration
import editui.FilterStateJob
import editui.GpuReleaseRunnable
import editui.RestoreMenuJob
import app.editfilter.PhotoEditFlagHolder as RetainDialogListener
import editui.RetouchOpenJob
import editui.RetouchPrepareJob
import editui.SeekBarRange
import app.editfilter.ItemDividerDecoration as ToolItemDecoration
import editui.TransformResetClick
import editui.WarningMessageAction
import app.ui.util.EventKeys
import exif.ExifReader
import host.ActivityProvider
import ids.Ids
import imagesrc.ImageInput
import app.security.SignatureVerifier as SignatureCheck
import app.retouch.tracking.EditorTracker
import intentargs.EntryTypeFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logs.Logs
import org.json.JSONArray
import panels.PanelShownRunnable
import perspective.HorizontalPerspectiveClick
import photoeditor.EditStepJobs
import app.cache.EPhotoEditor as PhotoEditor
import prefs.UserPrefs
import retouch.LookupShownAction
import sessions.SessionRegistry
import startup.StartupInitializer as Startup
import themes.Themes
import transform.RotateRightClick
import typenames.TypeNames
import uiutils.Dimens
import uiutils.Layouts
import app.device.setThrottledClickListener
import app.beautify.panel.PanelCallbacks
import app.beautify.panel.RetouchEditPanel
import app.photo.actions.MixedActionTask
import app.model.ModelDownloadManager
import app.ui.beautydialog.BeautyModelDialog
import ai.photo.enhancer.edit.retouch.view.FaceBoxImageView
import ai.photo.enhancer.photoclear.R
import beautify.Tool
import java.util.Arrays
import kotlin.jvm.internal.Ref

@AndroidEntryPoint
open class PhotoEditActivity : Hilt_PhotoEditActivity(), DecoratedCenterSeekBar.OnProgressChangeListener,
    ToolsAdapter.Listener, AdjustAdapter.Listener, EditorCallback, ActivityProvider, PanelCallbacks {

    /**
     * Container of the filter (LOOKUP) panel, looked up in initViews; showEditPanel(LOOKUP) makes
     * it visible and hidePanelFor(LOOKUP) sets it GONE.
     */
    var filterPanel: View? = null
    /**
     * Assigned in initViews only when both photoEditorView and editSession exist; onResume and
     * findEditorView check isInitialized before reading it.
     */
    lateinit var photoEditor: PhotoEditor
    var loadingAnimation: LottieAnimationView? = null
    /**
     * The session registered for imagePath in SessionRegistry, so reopening the same path resumes
     * its steps; stays null when initData finishes early on an empty path.
     */
    var editSession: EditSession? = null
    /**
     * Starts true when the reused session already has edits; this class afterwards only sets it to
     * true (setSavedState with saved=false, onRetouchApplied) and copies it into the save text's
     * enabled flag.
     */
    var canSave = false
    /**
     * Set by markAdjustReset when an adjustment that had been recorded as changed goes back to
     * zero.
     */
    var adjustChangedFlag = false
    var pendingEdit = false
    var toolsLazy = false
    /**
     * True while the retouch panel is open; onEditOptionClick turns it on for RETOUCH and off on
     * the next option tap, and back, onCancel and onConfirm close retouch through that same
     * method.
     */
    var retouchMode = false
    var pendingToolId = 0
    /**
     * The running slide-out of the top anchor; hideTopPanel and showTopPanel cancel it before
     * starting another, and its end listener clears it.
     */
    var panelAnimation: TranslateAnimation? = null
    /**
     * Adapter of the crop ratio row; setupCropList drops and rebuilds it, and the CROP branch of
     * onEditOptionClick rebuilds it when it is null.
     */
    var cropSession: CropRatioAdapter? = null
    /**
     * Also stored on editSession; onDestroy cancels every job in its detectList and the running
     * jobs of the session's steps.
     */
    var detectionHelper: DetectionHelper? = null
    var anchorView: View? = null
    var toolsPanel: View? = null
    /**
     * Zero until initData copies entryType into it; initViews uses it for the retouch show event
     * name.
     */
    var editType = 0
    var headerView: AppCompatTextView? = null
    var toolItems: FilterAdapter? = null
    /**
     * One-shot guard so flushRetouchRender queues the GPU release at most once, whichever of back,
     * pause or destroy comes first.
     */
    var retouchReleased = false
    /**
     * The "ei_id" intent extra; editItemId hands it back with the save result.
     */
    var editStoreKey: String? = null

    /**
     * Views bound by layout id through bindView; each is nullable, which is why every use below
     * goes through a safe call.
     */
    val titleText: TextView? by bindView(2131363888)
    val bottomOptionLayout: View? by bindView(2131362108)
    val proEntry: View? by bindView(2131363967)
    val adContainer: LinearLayout? by bindView(2131362804)
    val tipView: View? by bindView(2131362117)
    val panelTitle: AppCompatTextView? by bindView(2131363630)
    val undoButton: AppCompatImageView? by bindView(2131362584)
    val redoButton: AppCompatImageView? by bindView(2131362583)
    val adjustRecycler: RecyclerView? by bindView(2131363134)
    val controlBar: View? by bindView(2131362147)
    val resetButton: AppCompatImageView? by bindView(2131362586)
    val adjustSeekBar: DecoratedCenterSeekBar? by bindView(2131364077)
    val compareButton: ImageView? by bindView(2131362585)
    val bottomBar: View? by bindView(2131362107)
    val toolRecycler: RecyclerView? by bindView(2131363141)
    val filterRecycler: RecyclerView? by bindView(2131363143)
    val originalFilterCard: MaterialCardView? by bindView(2131364006)
    val originalFilterText: AppCompatTextView? by bindView(2131363651)
    val originalFilterIcon: AppCompatImageView? by bindView(2131362603)
    val originalFilterLayout: View? by bindView(2131364005)
    val originalFilterBackground: View? by bindView(2131364004)
    val photoEditorView: EPhotoEditorView? by bindView(2131364057)
    val rulerView: RScrollRulerView? by bindView(2131364089)
    val compareTouch: ImageView? by bindView(2131362581)
    val horizontalPerspectiveButton: AppCompatImageView? by bindView(2131362660)
    val horizontalPerspectiveLabel: AppCompatTextView? by bindView(2131363765)
    val verticalPerspectiveButton: AppCompatImageView? by bindView(2131362661)
    val verticalPerspectiveLabel: AppCompatTextView? by bindView(2131363766)
    val cropRecycler: RecyclerView? by bindView(2131363139)
    val rotatePanel: View? by bindView(2131363991)
    val perspectivePanel: View? by bindView(2131363990)
    val cropOptionTabs: View? by bindView(2131363984)
    val cropTab: CropOptionTextView? by bindView(2131363981)
    val rotateTab: CropOptionTextView? by bindView(2131364085)
    val perspectiveTab: CropOptionTextView? by bindView(2131364055)
    /**
     * One entry per CropRatioItem.ratios, filled by setupCropList; selectDefaultCropRatio selects
     * position defaultCropIndex, so the list needs at least two entries.
     */
    val cropRatioItems = ArrayList<CropRatioItem>()
    val cropItemDecoration = CropItemDecoration()
    val defaultCropIndex = 1
    val previewImage: SuperImageView? by bindView(2131363243)
    val previewContainer: View? by bindView(2131363998)
    val autoBeautifyLoadingView: AutoBeautifyLoadingView? by bindView(2131363958)
    val simpleLoadingView: SimpleAutoBeautifyLoadingView? by bindView(2131364096)
    val animatorGuideView: BeautifyAnimatorGuideView? by bindView(2131364081)
    val guideAnchor: View? by bindView(2131362374)
    /** The top bar (the header fitStatusBar pads); the editor's picture starts below it (ViewUpdateRunnable). */
    val topBar: View? by bindView(2131364101)
    /**
     * 56 dp in pixels; at a density of 3.0 that is 168 px.
     */
    val defaultTopBarHeight: Int get() = Dimens.dp(this, 56f)
    /**
     * Computed once on first read and then fixed for the activity's life; getEditTypeName,
     * processType and every event name derive from it.
     */
    val entryType: Int by lazy(EntryTypeFactory(this, 6))
    /** The process type the editor was opened with (the entry type). */
    val processType: Int get() = entryType
    val launchSource by lazy(LaunchSourceFactory(this, 2))
    val toolsAdapter: ToolsAdapter by lazy(ToolsAdapterFactory(this, 2))
    val adjustAdapter: AdjustAdapter by lazy(AdjustAdapterFactory(this, 3))
    /**
     * Holds the editor's store state; initViews seeds it with an empty Ready state, onResume
     * refreshes it and onDestroy releases it.
     */
    val editStore: EditStore by lazy(EditStoreFactory(this, 2))
    /**
     * Taken from the "es_fp" extra in initData; an empty path makes initData finish the screen
     * before any session is made.
     */
    var imagePath = ""
    /**
     * Filled in initViews with the "Original" entry followed by the 14 lookup filters, in that
     * order; the filter adapter indexes this list.
     */
    val filterItems = ArrayList<FilterItem>()
    /**
     * Short tags of adjustments left at a nonzero value ("con", "bri", "det");
     * onAdjustProgressUpdate adds a tag at most once and markAdjustReset removes it again.
     */
    val adjustedTags = ArrayList<String>()

    // Save-time analytics: which edits were applied, the chosen filter's index, and the screen's tag.
    var adjustApplied = false
    var filterApplied = false
    var filterIndex = 0
    val changedAdjustments: ArrayList<String> get() = adjustedTags

    /**
     * The short edit type code from getEditTypeName, e.g. "bea" for a beauty entry type.
     */
    fun sourceTag(): String = getEditTypeName()

    /** The editor's event tracker, keyed by the process type the editor was opened with. */
    val editorTracker: EditorTracker by lazy { EditorTracker(entryType) }

    // Names the editor's click dispatchers use for the crop-panel tabs and steps above.
    val cropOption: View? get() = cropTab
    fun rotateOptionView(): View? = rotateTab
    fun perspectiveOptionView(): View? = perspectiveTab
    /**
     * selectEditStep and changeStepType both only switch the tab highlight; showEditStep and
     * updateStepViews both swap the visible transform panel.
     */
    fun selectEditStep(type: EditType) = selectCropTab(type)
    fun showEditStep(type: EditType) = showTransformPanel(type)
    fun changeStepType(type: EditType) = selectCropTab(type)
    fun updateStepViews(type: EditType) = showTransformPanel(type)
    fun getPurchaseSource(): String = sourceTag()

    // The names the editor's step-state and tool handlers (app.editfilter) read these views by.
    /** The process type the editor was opened for (the entry type). */
    val pageType: Int get() = entryType
    /**
     * Lazy, so each caches whatever the bound view returns on its first read and keeps it
     * afterwards.
     */
    val topBadgeView: Lazy<View?> = lazy { undoButton }
    val bottomBadgeView: Lazy<View?> = lazy { redoButton }
    val leftIconView: Lazy<View?> = lazy { compareTouch }
    /** The save (done) text: enabled once there is an edit to save. */
    val confirmView: View? get() = headerView
    /** A session reopened with edits can be saved even after undoing back to its start. */
    val isReadOnly: Boolean get() = canSave
    val simpleAutoBeautifyLoadingView: SimpleAutoBeautifyLoadingView? get() = simpleLoadingView

    // Names the save (saveFileCoroutine) reads.

    /** The picture being edited ("es_fp"). */
    val sourcePath: String get() = imagePath

    /** The saving indicator. */
    val loadingView: View? get() = loadingAnimation

    /** The edit's id in the edit store ("ei_id"), handed back with the result. */
    val editItemId: String? get() = editStoreKey

    /** The edit type name the edit steps are tagged with ("edi_t"). */
    val currentEditType: String get() = getEditTypeName()

    /** The saving indicator shows only while the page is still on screen. */
    fun shouldShowSavingLoading(): Boolean = !isFinishing && !isDestroyed

    /**
     * The AI retouch entry (process type 14731230) goes on to the share page with its saved
     * picture; every other entry hands the picture back to the screen that opened the editor.
     */
    fun shouldOpenShareResult(): Boolean = processType == 14731230

    /** The process type the share page is opened for. */
    fun shareSource(): Int = processType
    val beautifyAnimatorGuideView: BeautifyAnimatorGuideView? get() = animatorGuideView

    /** Where the save flow's loading (its ad) stands: none yet, loading, or showing. */
    enum class LoadingState { IDLE, LOADING, SHOWING }

    /**
     * Reset to IDLE by onLoadingTimeout together with dropping adTimer.
     */
    var loadingState = LoadingState.IDLE

    /** True while a save runs, so a second tap on save is ignored. */
    var isSaving = false

    /** The save flow's loading took too long: it stops waiting and the loading timer is dropped. */
    fun onLoadingTimeout() {
        loadingState = LoadingState.IDLE
        adTimer?.cancel()
        adTimer = null
    }
    var saveDialog: EditProgressDialog? = null
    var progressController: ProgressController? = null
    /**
     * Timer of the save flow's loading; onLoadingTimeout cancels it and sets it to null so a later
     * timeout finds nothing to cancel.
     */
    internal var adTimer: LoadingTimeoutTimer? = null
    /**
     * Id of this edit run: restored from "es_eid" in onCreate, generated in initData only when
     * still empty, and written back in onSaveInstanceState, so a recreated screen keeps the same
     * id.
     */
    var editId = ""
    /**
     * Tints used by setApplyState and setCompareEnabled to show the reset and compare buttons as
     * active or inactive.
     */
    val enabledTint: ColorStateList by lazy(EnabledTintFactory(this, 2))
    val disabledTint: ColorStateList by lazy(DisabledTintFactory(this, 2))
    val highlightTint by lazy(HighlightTintFactory(this, 2))
    /**
     * Lets only one panel setup block of onEditOptionClick run at a time; a second quick tap waits
     * until the first block has finished changing the views.
     */
    val editOptionMutex = Mutex()
    /**
     * When this is false, initData sets the secure flag on the window unless the "eb_ass" extra
     * asks to skip it.
     */
    val allowScreenshot: Boolean by lazy(AllowScreenshotFactory(this, 1))

    override fun getLayoutId(): Int = 2131558479

    override fun initData() {
        Startup.init(this)
        // Compares part of the signing signature with the expected value and aborts on mismatch
        try {
            // substring throws when the signature text is shorter than the slice end; the catch
            // below treats that the same as a mismatch.
            val signaturePart = SignatureCheck.signature(this).substring(1823, 1854)
            val actual = signaturePart.toByteArray()
            val expected = "ce7b4f1d60c0f7e1bcd0efb492aa4b5".toByteArray()
            // On an even clock millisecond only a prefix is compared, from byte 0 up to a random
            // bound below half the slice length; otherwise the whole slice must equal the expected
            // bytes.
            if (System.currentTimeMillis() % 2 == 0L) {
                val checkedLength = SignatureCheck.random.nextInt(0, actual.size / 2)
                for (i in 0..checkedLength) {
                    if (actual[i] != expected[i]) {
                        SignatureCheck.fail()
                    }
                }
            } else if (!Arrays.equals(expected, actual)) {
                SignatureCheck.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureCheck.fail()
        }
        // Stores the application in a shared holder before any later step can read it.
        AppContext.application = application
        imagePath = intent.getStringExtra("es_fp") ?: ""
        editStoreKey = intent.getStringExtra("ei_id")

        // A saved "es_eid" restored in onCreate wins; otherwise a fresh id is made here.
        if (editId.isEmpty()) {
            editId = Ids.random("toString(...)")
        }
        // Without a path there is nothing to edit; the return leaves editSession null, so
        // initViews skips creating the editor.
        if (imagePath.isEmpty()) {
            finish()
            return
        }

        // getOrPut makes one session per path, so two openings of the same picture share history
        // and detection work.
        val session = SessionRegistry.getInstance().sessions.getOrPut(imagePath) { EditSession() }
        editSession = session
        // A reopened session that already has steps can be saved at once, even before a new edit.
        canSave = session.hasEdits()

        val skipSecure = intent.getBooleanExtra("eb_ass", false)
        if (!allowScreenshot && !skipSecure) {
            // 8192 is WindowManager.LayoutParams.FLAG_SECURE, which keeps the window out of
            // screenshots and screen recordings.
            window.setFlags(8192, 8192)
        }
        // Only the first call sets it, so a value already present is kept.
        if (editType == 0) {
            editType = entryType
        }

        Ads.manager().hideBanner(this)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        // Pads the top bar for the status bar before the base class sets up its views.
        fitStatusBar(2131364101)
        super.initViews()
        anchorView = findViewById(2131362928)
        toolsPanel = findViewById(2131362106)
        headerView = findViewById(2131363627)
        filterPanel = findViewById(2131363989)
        loadingAnimation = findViewById(2131362777)

        // Premium users never see the pro entry.
        if (UserPrefs.getInstance(this).isPremium()) {
            proEntry?.visibility = View.GONE
        }

        toolRecycler?.adapter = toolsAdapter

        // Sends a per-type retouch show event and an "all" event, so totals and splits can be
        // counted separately.
        if (toolsAdapter.retouchEnabled) {
            val keyPart = "editor_retouch_show_" + TypeNames.of(editType)
            EventLogger.log("editor", keyPart, EventScope.DEFAULT)
            EventLogger.log("editor", "editor_retouch_show_all", EventScope.DEFAULT)
        }

        // In the compact layout the tools scroll in one line only when they do not fit: a screen
        // 1080 px wide with items 240 px wide fits 4 tools (960 px) in a grid but needs a
        // scrolling line for 5 (1200 px).
        val compactLayout = ToolsAdapter.compactLayout
        var useLinearLayout = false
        if (compactLayout) {
            val availableWidth = Dimens.screenWidth(this)
            val itemWidth = resources.getDimensionPixelSize(2131165534)
            useLinearLayout = availableWidth < toolsAdapter.items.size * itemWidth
        }
        if (useLinearLayout) {
            toolRecycler?.layoutManager = LinearLayoutManager(this, 0, false)
        } else {
            // Grid with as many columns as tools, so every tool sits in one row; the non-compact
            // layout also gets a background and divider decoration.
            toolRecycler?.let {
                if (!compactLayout) {
                    it.setBackgroundResource(2131231898)
                    it.addItemDecoration(ToolItemDecoration(this))
                }
                toolsAdapter.gridMode = true
                val size = toolsAdapter.items.size
                it.layoutManager = GridLayoutManager(this, size)
            }
        }

        toolsAdapter.notifyDataSetChanged()
        // Adjust items are laid out three per row.
        adjustRecycler?.layoutManager = GridLayoutManager(this, 3)
        adjustRecycler?.adapter = adjustAdapter

        val editorView = photoEditorView
        if (editorView != null && editSession != null) {
            // Posted so the runnable runs on a later main-thread turn, after the views of this
            // layout are attached.
            anchorView?.post(app.editfilter.ViewUpdateRunnable(0, editorView, this))

            // editSession!! cannot throw here because of the null check above.
            val editor = PhotoEditor(this, editorView, imagePath, editSession!!)
            photoEditor = editor
            editor.setEditId(editId)
            photoEditor.setLifecycleOwner(this)

            // The same helper is stored on the session so the session's steps and onDestroy reach
            // its detection jobs.
            val helper = DetectionHelper(this, this, photoEditor)
            detectionHelper = helper
            editSession?.detectionHelper = helper
            launch(block = EditorInitTask(this))
        }

        launch(block = EditorStateJob(this, null))
        launch { ScrollRulerCollector.collect(this@PhotoEditActivity) }

        // The save text starts enabled only for a session that already had edits.
        headerView?.isEnabled = canSave

        if (toolItems != null) {
            toolItems = null
        }
        // Each object gives a filter's display name and the name of its lookup image.
        val jsonArray = JSONArray("[\n  {\n    \"name\": \"Natural\",\n    \"lookupImageName\": \"en_lut_natural\"\n  },\n  {\n    \"name\": \"Bright\",\n    \"lookupImageName\": \"en_lut_brighten\"\n  },\n  {\n    \"name\": \"Dramatic\",\n    \"lookupImageName\": \"en_lut_contrast\"\n  },\n  {\n    \"name\": \"Vivid\",\n    \"lookupImageName\": \"en_lut_vivid\"\n  },\n  {\n    \"name\": \"Warm\",\n    \"lookupImageName\": \"en_lut_warm\"\n  },\n  {\n    \"name\": \"Sun\",\n    \"lookupImageName\": \"en_lut_sun\"\n  },\n  {\n    \"name\": \"Cool\",\n    \"lookupImageName\": \"en_lut_Cool\"\n  },\n  {\n    \"name\": \"Blue\",\n    \"lookupImageName\": \"en_lut_Blue\"\n  },\n  {\n    \"name\": \"Green\",\n    \"lookupImageName\": \"en_lut_green\"\n  },\n  {\n    \"name\": \"Film\",\n    \"lookupImageName\": \"en_lut_film\"\n  },\n  {\n    \"name\": \"Mista\",\n    \"lookupImageName\": \"en_lut_mist\"\n  },\n  {\n    \"name\": \"Time\",\n    \"lookupImageName\": \"en_lut_time\"\n  },\n  {\n    \"name\": \"BW1\",\n    \"lookupImageName\": \"en_lut_BW1\"\n  },\n  {\n    \"name\": \"BW2\",\n    \"lookupImageName\": \"en_lut_BW2\"\n  }\n]\n")
        val lookupFilters = ArrayList<LookupFilter>()
        // The "Original" entry has an empty lookup image name and is added first, so position 0
        // means no filter and the list holds 15 entries.
        lookupFilters.add(LookupFilter("Original", "", 1.0f, true, "", ""))
        for (i in 0 until jsonArray.length()) {
            val obj = jsonArray.getJSONObject(i)
            val name = obj.optString("name")
            val lookupImageName = obj.optString("lookupImageName")
            lookupFilters.add(LookupFilter(name, lookupImageName, 1.0f, true, "", ""))
        }
        val filterList = lookupFilters.map {
            FilterItem(this, it)
        }
        for (item in filterList) {
            filterItems.add(item)
        }

        val eventSource = FilterClickListener(this)
        // The filter adapter applies filters through the editor core, so it needs photoEditor
        // already assigned above.
        toolItems = FilterAdapter(this, filterItems, photoEditor.editorCore, eventSource)

        filterRecycler?.layoutManager = LinearLayoutManager(this, 0, false)
        val useReversedLayout = Layouts.isRtl(this)
        val dividerWidth = Dimens.dp(this, 4f)
        filterRecycler?.addItemDecoration(FilterSpacingDecoration(useReversedLayout, dividerWidth))
        // In a left-to-right layout the scroll listener gets increment 1 and scroll -1; in a
        // right-to-left layout both signs flip.
        val scrollDirection = if (Layouts.isRtl(this)) 1 else -1
        val incrementDirection = if (!Layouts.isRtl(this)) 1 else -1
        filterRecycler?.addOnScrollListener(FilterScrollListener(this, incrementDirection, scrollDirection))
        filterRecycler?.adapter = toolItems
        launch(block = FilterStateJob(this, null))
        launch(block = FilterSelectionJob(this, null))
        setupCropList()
        autoBeautifyLoadingView?.setVerticalPercent(0.38f)
        animatorGuideView?.setVerticalPercent(0.36f)
        simpleLoadingView?.setVerticalPercent(0.38f)

        // Seeds the store with an empty Ready state (no selection, empty list) before any tool
        // runs.
        editStore.update(StoreState.Ready(-1, "", false, -1, emptyList()))
        // Matches the filter list, where the "Original" entry at position 0 is the starting
        // choice; this also hides the seek bar.
        setOriginalFilterSelected(true)

        adjustSeekBar?.setOnProgressChangeListener(this)

        val img = imagePath
        // The preview shows the picture quickly while the editor loads; after the first display it
        // is made INVISIBLE (keeping its layout space) and its listener is removed, so this fires
        // only once.
        previewImage?.setOnImageEventListener(object : SuperImageView.g_2 {
            override fun onImageShown() {
                previewImage?.visibility = View.INVISIBLE
                previewImage?.setOnImageEventListener(null)
            }

            override fun onImageLoadFailed(e: Exception) {}
        })
        previewImage?.setImage(ImageInput.fromPath(img))

        // Throttled listeners ignore repeated taps that come too close together, so a double tap
        // cannot start a save or undo twice.
        tipView?.setThrottledClickListener(listener = TipClickAction(this, 2))
        headerView?.setThrottledClickListener(listener = SaveClickAction(this, 2))
        findViewById<View>(2131362693).setThrottledClickListener(listener = TopBarClickAction(this, 5))
        findViewById<View>(2131362580).setThrottledClickListener(listener = PanelCancelClick(this, 4))
        findViewById<View>(2131362582).setThrottledClickListener(listener = PanelApplyClick(this, 4))
        undoButton?.setThrottledClickListener(listener = UndoClickAction(this, 3))
        redoButton?.setThrottledClickListener(listener = RedoClickAction(this, 3))

        // Touch listeners, not click listeners, because compare needs both the press and the
        // release.
        compareTouch?.setOnTouchListener(CompareTouchListener(this, 0))
        findViewById<View>(2131362530).setOnTouchListener(EditorTouchListener(this))
        compareButton?.setOnTouchListener(CompareButtonTouchListener(this))

        resetButton?.setThrottledClickListener(listener = ResetClickAction(this, 3))
        BaseActivity.setClickListener(this, 2131364006, OriginalFilterClick(this, 2))
        cropTab?.setThrottledClickListener(listener = CropTabClick(this, 1))
        rotateTab?.setThrottledClickListener(listener = RotateTabClick(this, 1))
        perspectiveTab?.setThrottledClickListener(listener = PerspectiveTabClick(this, 2))
        BaseActivity.setClickListener(this, 2131362700, RotateLeftClick(this, 3))
        BaseActivity.setClickListener(this, 2131362702, FlipClick(this, 3))
        BaseActivity.setClickListener(this, 2131362701, RotateRightClick(this, 1))
        BaseActivity.setClickListener(this, 2131362699, TransformResetClick(this))
        horizontalPerspectiveButton?.setThrottledClickListener(listener = HorizontalPerspectiveClick(this, 2))
        verticalPerspectiveButton?.setThrottledClickListener(listener = VerticalPerspectiveClick(this, 2))
        // Giving the tools panel a click listener makes it clickable, so taps on its background
        // are consumed there and do not reach the picture underneath.
        toolsPanel?.setOnClickListener(ConsumeClickListener())

        EventLogger.log("a_editor1", "a_editor1_show_all", EventScope.DEFAULT)
        EventLogger.log("a_editor1", "a_editor1_show_" + getEditTypeName(), EventScope.DEFAULT)

        // With retouch on, its preparation starts early and the GPU view is warmed up once its
        // renderer is ready; a view that is not a GPUPixelGLSurfaceView gets no warm-up.
        if (toolsAdapter.retouchEnabled) {
            lifecycleScope.launch(block = RetouchPrepareJob(this, null))
            val gpuPixelView = photoEditorView?.retouchView?.gpuPixelView
            if (gpuPixelView != null) {
                val renderer = (gpuPixelView as? GPUPixelGLSurfaceView)?.renderer
                if (renderer != null) {
                    renderer.runWhenReady(GpuWarmUpAction(gpuPixelView, 2))
                }
            }
        }
    }

    /**
     * Rebuilds the crop ratio row: position 0 gets an icon matching the picture's shape, every
     * later position uses its default icon, and a new adapter replaces the old one.
     */
    fun setupCropList() {
        if (cropSession != null) {
            cropSession = null
        }
        // One item per known ratio; the list is cleared first so a rebuild does not duplicate
        // entries.
        val count = CropRatioItem.ratios.size
        val items = cropRatioItems
        items.clear()

        for (index in 0 until count) {
            if (index == 0) {
                val path = imagePath
                // Default icon for a roughly square picture; the shape checks below replace it for
                // wide or tall pictures.
                var resolvedIcon = 10

                if (path.isNotEmpty()) {
                    try {
                        val options = BitmapFactory.Options()
                        // Only the bounds are read, so the picture's pixels are never decoded
                        // here.
                        options.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(path, options)
                        val orientation = ExifReader(path).getInt(0, "Orientation")
                        val width: Float
                        val height: Int
                        // EXIF orientations 6 and 8 mean the picture is stored rotated by 90 or
                        // 270 degrees, so width and height are swapped to get the shape as
                        // displayed.
                        if (orientation != 6 && orientation != 8) {
                            width = options.outWidth.toFloat()
                            height = options.outHeight
                        } else {
                            width = options.outHeight.toFloat()
                            height = options.outWidth
                        }
                        // The bounds are 7/6 and 7/8: a 4000x3000 picture with orientation 1 gives
                        // 1.33 and icon 12, the same file with orientation 6 gives 0.75 and icon
                        // 11, and 1000x1000 gives 1.0 and keeps 10.
                        val aspectRatio = width / height
                        if (aspectRatio >= 1.1666667f) {
                            resolvedIcon = 12
                        } else if (aspectRatio <= 0.875f) {
                            resolvedIcon = 11
                        }
                    } catch (error: Throwable) {
                        Logs.e("reagot", error)
                    }
                }

                items.add(CropRatioItem(index, resolvedIcon))
                continue
            }
            items.add(CropRatioItem(index))
        }

        val clickListener = CropRatioClickListener(this)
        cropSession = CropRatioAdapter(this, items, clickListener)
        cropRecycler?.addItemDecoration(cropItemDecoration)
        cropRecycler?.layoutManager = LinearLayoutManager(this, 0, false)
        cropRecycler?.adapter = cropSession
    }

    /** True when the editor was opened by the AI retouch flow (process type 14731230). */
    fun isAiRetouchFlow(): Boolean = app.editfilter.PhotoEditCallbackProvider(this, 0)() as Boolean

    /**
     * Maps entryType to a short code for event names; the enhance check runs first, then beauty,
     * clarity, the color type, restore, descratch, face and avatar, and any type matching none of
     * them falls back to "enh".
     */
    fun getEditTypeName(): String {
        val k = EditTypes.isEnhance(entryType)
        var s = "enh"
        if (!k) {
            s = if (EditTypes.isBeauty(entryType)) {
                "bea"
            } else if (EditTypes.isClarity(entryType)) {
                "cla"
            } else if (entryType == 9434123) {
                "col"
            } else if (EditTypes.isRestore(entryType)) {
                "res"
            } else if (EditTypes.isDescratch(entryType)) {
                "des"
            } else if (entryType == 1123341) {
                "face"
            } else if (entryType == 10431230) {
                "Avatar"
            } else {
                "enh"
            }
        }
        return s
    }

    /**
     * Rebuilds every tool item with the retouch mode flag so the tool row redraws for retouch or
     * for the normal editor.
     */
    fun setAdjustItemsEnabled(enabled: Boolean) {
        val adapter = toolsAdapter
        val current = toolsAdapter.items
        // The new items are built before clearing, because current and list are both read from
        // adapter.items.
        val updated = ArrayList<ToolsAdapter.Item>(current.size)
        for (item in current) {
            updated.add(ToolsAdapter.Item.withRetouchMode(item, enabled))
        }
        val list = adapter.items
        list.clear()
        list.addAll(updated)
        adapter.notifyDataSetChanged()
    }

    /**
     * Only a tag that had been recorded as changed is removed and flagged, so resetting an
     * untouched adjustment changes nothing.
     */
    fun markAdjustReset(tag: String) {
        if (adjustedTags.contains(tag)) {
            adjustChangedFlag = true
            adjustedTags.remove(tag)
        }
    }

    override fun hideTip() {
        tipView?.visibility = View.INVISIBLE
    }

    fun launchOnLifecycle(block: () -> Unit) {
        lifecycleScope.launch {
            block()
        }
    }

    fun restoreMainMenu() {
        // Read before anything changes, so RestoreMenuJob receives the panel that was open.
        val previousType = photoEditor.state.currentType
        showTopPanel()
        val panelRecycler = toolRecycler
        // The tool row slides back in only when it is not already visible, so no animation
        // replays.
        if (panelRecycler != null && panelRecycler.visibility != View.VISIBLE) {
            toolRecycler?.let {
                showPanel(it)
            }
        }
        launch(block = RestoreMenuJob(this, previousType, null))
    }

    /**
     * Sets the control bar for the step being opened; ROTATE and PERSPECTIVE use the ruler, ADJUST
     * uses the seek bar with reset and compare, LOOKUP keeps the seek bar as
     * setOriginalFilterSelected left it, and RETOUCH hides the bar and sets the title.
     */
    fun updateToolbarVisibility(type: EditType) {
        when (type) {
            EditType.CROP -> {
                adjustSeekBar?.visibility = View.GONE
                controlBar?.visibility = View.INVISIBLE
            }
            EditType.ROTATE -> {
                controlBar?.visibility = View.VISIBLE
                rulerView?.visibility = View.VISIBLE
                resetButton?.visibility = View.VISIBLE
                resetButton?.setBackgroundResource(2131230958)
                adjustSeekBar?.visibility = View.GONE
                compareButton?.visibility = View.INVISIBLE
            }
            EditType.PERSPECTIVE -> {
                controlBar?.visibility = View.VISIBLE
                rulerView?.visibility = View.VISIBLE
                resetButton?.visibility = View.VISIBLE
                resetButton?.setBackgroundResource(2131230958)
                adjustSeekBar?.visibility = View.GONE
                compareButton?.visibility = View.INVISIBLE
            }
            EditType.ADJUST -> {
                controlBar?.visibility = View.VISIBLE
                rulerView?.visibility = View.INVISIBLE
                resetButton?.visibility = View.VISIBLE
                resetButton?.setBackgroundResource(2131230974)
                adjustSeekBar?.visibility = View.VISIBLE
                compareButton?.visibility = View.VISIBLE
            }
            EditType.LOOKUP -> {
                controlBar?.visibility = View.VISIBLE
                rulerView?.visibility = View.INVISIBLE
                resetButton?.visibility = View.INVISIBLE
                compareButton?.visibility = View.VISIBLE
            }
            EditType.RETOUCH -> {
                controlBar?.visibility = View.INVISIBLE
                rulerView?.visibility = View.INVISIBLE
                resetButton?.visibility = View.GONE
                adjustSeekBar?.visibility = View.GONE
                compareButton?.visibility = View.VISIBLE
                titleText?.text = getString(2131952651)
            }
            else -> {
                adjustSeekBar?.visibility = View.GONE
            }
        }
    }

    /**
     * All three transform panels are hidden first; a type other than crop, rotate or perspective
     * returns at that point with none shown and no runnable posted.
     */
    fun showTransformPanel(type: EditType) {
        cropRecycler?.visibility = View.GONE
        rotatePanel?.visibility = View.GONE
        perspectivePanel?.visibility = View.GONE
        val panel: View? = when (type) {
            EditType.CROP -> cropRecycler
            EditType.ROTATE -> rotatePanel
            EditType.PERSPECTIVE -> perspectivePanel
            else -> return
        }
        panel?.visibility = View.VISIBLE
        // Posted so PanelShownRunnable runs after the panel has been made visible and laid out; it
        // gets resetSelection false.
        toolsPanel?.post(PanelShownRunnable(2, type, this, false, null))
    }

    /**
     * A null or unlisted type hides nothing.
     */
    fun hidePanelFor(type: EditType?) {
        when (type) {
            EditType.CROP, EditType.ROTATE, EditType.PERSPECTIVE -> {
                cropRecycler?.visibility = View.GONE
                rotatePanel?.visibility = View.GONE
                perspectivePanel?.visibility = View.GONE
            }
            EditType.LOOKUP -> {
                filterPanel?.visibility = View.GONE
            }
            EditType.ADJUST -> {
                adjustRecycler?.visibility = View.GONE
            }
            else -> {}
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // While any of the three loading or guide overlays is showing, back is ignored.
        if (autoBeautifyLoadingView?.visibility == View.VISIBLE) {
            return
        }
        if (simpleLoadingView?.visibility == View.VISIBLE) {
            return
        }
        if (animatorGuideView?.visibility == View.VISIBLE) {
            return
        }

        // An open panel is closed back to the main tools first, so back never leaves with a panel
        // still open.
        if (photoEditor.state.currentType != EditType.NONE) {
            restoreMainMenu()
            return
        }
        // In retouch, back goes through onEditOptionClick(RETOUCH), which clears retouchMode and
        // returns to the main menu.
        if (retouchMode) {
            onEditOptionClick(EditType.RETOUCH)
            return
        }

        // Unsaved work shows the retain dialog instead of leaving; its listener shares the
        // BooleanRef with the dialog.
        if (photoEditor.state.session.hasEdits()) {
            EventLogger.log("a_retain", "a_retain_show_all", EventScope.DEFAULT)
            val parts = EventKeys.combine(
                "a_retain_show",
                EventKeys.part("editor"),
                EventKeys.part(getEditTypeName())
            )
            for (key in parts) {
                EventLogger.log("a_retain", key, EventScope.DEFAULT)
            }
            val ref = Ref.BooleanRef()
            RetainDialog(this, RetainDialogListener(ref, this)).show()
            return
        }
        // Queues the GPU release before the screen closes; retouchReleased keeps later calls from
        // queuing it again.
        if (toolsAdapter.retouchEnabled) {
            flushRetouchRender()
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restores the edit id kept by onSaveInstanceState so a recreated screen continues the
        // same edit run.
        if (savedInstanceState != null && savedInstanceState.containsKey("es_eid")) {
            editId = savedInstanceState.getString("es_eid", "")
        }
        // The native GPUPixel library is loaded before the base class creates the screen.
        GPUPixel.loadLibrary()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        flushRetouchRender()
        val helper = detectionHelper
        if (helper != null) {
            // Cancels only step jobs that exist and are still running, then every detection job,
            // and empties the list so nothing keeps a finished job.
            for (step in helper.photoEditor.state.session.steps) {
                val job = EditStepJobs.jobOf(step)
                if (job != null && !job.isCompleted) {
                    job.cancel(null)
                }
            }
            val detectList = helper.detectList
            for (job in detectList) {
                job.cancel(null)
            }
            detectList.clear()
        }

        editStore.release()

        Ads.manager().destroyBanner(this)
        Ads.manager().removeListener(this)
    }

    override fun onPause() {
        super.onPause()
        if (isFinishing) {
            flushRetouchRender()
        }
        Ads.manager().hideBanner(this)
    }

    override fun onResume() {
        super.onResume()
        // Resumes the editor only when initViews created it.
        if (::photoEditor.isInitialized) launch(block = EditorResumeTask(this))
        Ads.manager().resumeBanner()
        // The banner shows only when the gate is on and the remote switch equals "1"; otherwise
        // the pro entry is hidden, and both paths refresh the edit store.
        if (BannerGate.isEnabled(this)) {
            val config = RemoteConfig.getInstance()
            AppSetup.ensureInitialized()
            if (config.bannerSwitch == "1") {
                adContainer?.let {
                    Ads.manager().showBanner(this, it)
                }
                editStore.refresh()
                return
            }
        }
        proEntry?.visibility = View.GONE
        editStore.refresh()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("es_eid", editId)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 200 is the result code this screen treats as a completed purchase; request 1001 is the
        // one openIapForTool passes to IapActivity.
        if (resultCode == 200) {
            proEntry?.visibility = View.GONE

            if (requestCode == 1001) {
                launchOnLifecycle(PurchaseRefreshAction(this, 3))
            }
        }
    }

    override fun getActivity(): Activity {
        return this
    }

    /**
     * Opens the panel for editType; if retouch is open it is closed first, and a second RETOUCH
     * tap only closes it, so the retouch option acts as a toggle.
     */
    override fun onEditOptionClick(editType: EditType) {
        if (retouchMode) {
            retouchMode = false
            setAdjustItemsEnabled(false)
            titleText?.text = ""
            bottomBar?.visibility = View.VISIBLE
            if (editType == EditType.RETOUCH) {
                restoreMainMenu()
                return
            }
            restoreMainMenu()
        }

        // The panel setup runs in a coroutine under editOptionMutex, so taps that arrive close
        // together are applied one after another in order.
        launch {
            editOptionMutex.withLock {
                when (editType) {
                    EditType.CROP -> {
                        logCropClick()
                        logCropShow()
                        panelTitle?.visibility = View.GONE
                        cropOptionTabs?.visibility = View.VISIBLE
                        selectCropTab(EditType.CROP)
                        showEditPanel(EditType.CROP, true)
                        // Crop opens with the ratio at defaultCropIndex selected and applied to
                        // the editor.
                        selectDefaultCropRatio()
                        if (cropSession == null) {
                            setupCropList()
                        }
                        // The list is rebuilt if an earlier rebuild left it empty, then redrawn so
                        // the new selection shows, then scrolled to the start.
                        cropSession?.notifyDataSetChanged()
                        bottomOptionLayout?.visibility = View.VISIBLE
                        cropRecycler?.scrollToPosition(0)
                    }
                    EditType.ROTATE -> {
                        logRotateClick()
                        logCropShow()
                        panelTitle?.visibility = View.GONE
                        cropOptionTabs?.visibility = View.VISIBLE
                        selectCropTab(EditType.ROTATE)
                        showEditPanel(EditType.ROTATE, false)
                        bottomOptionLayout?.visibility = View.VISIBLE
                        // Rotation starts with the ruler at 0 and with reset and compare off until
                        // the angle changes.
                        rulerView?.setValue(0.0f, true)
                        setApplyState(false, false)
                    }
                    EditType.PERSPECTIVE -> {
                        logPerspectiveClick()
                        logCropShow()
                        panelTitle?.visibility = View.GONE
                        cropOptionTabs?.visibility = View.VISIBLE
                        bottomOptionLayout?.visibility = View.VISIBLE
                        selectCropTab(EditType.PERSPECTIVE)
                        showEditPanel(EditType.PERSPECTIVE, false)
                        // Horizontal perspective is selected first and the ruler is set to its
                        // current value; the next line then turns reset and compare off.
                        selectHorizontalPerspective()
                        setApplyState(false, false)
                    }
                    EditType.ADJUST -> {
                        logAdjustClick()
                        logAdjustShow()
                        panelTitle?.visibility = View.VISIBLE
                        panelTitle?.text = getString(2131951660)
                        cropOptionTabs?.visibility = View.GONE
                        // Adjust opens with type 1001 (contrast) selected, a seek bar centered on
                        // 0 from -100, and every item's progress set back to 0.
                        adjustAdapter.select(1001)
                        showEditPanel(EditType.ADJUST)
                        adjustSeekBar?.let { bar ->
                            bar.setRange(SeekBarRange(-100, true))
                            bar.setProgress(0)
                        }
                        val adapter = adjustAdapter
                        for (item in adapter.items) {
                            item.progress = 0
                        }
                        adapter.notifyDataSetChanged()
                        setApplyState(false, false)
                        bottomOptionLayout?.visibility = View.VISIBLE
                    }
                    EditType.LOOKUP -> {
                        logFilterClick()
                        logFilterShow()
                        panelTitle?.visibility = View.VISIBLE
                        panelTitle?.text = getString(2131951948)
                        cropOptionTabs?.visibility = View.GONE
                        // Filters use an uncentered range from 0, and the seek bar stays hidden
                        // until a filter other than Original is picked.
                        adjustSeekBar?.let { bar ->
                            bar.setRange(SeekBarRange(0, false))
                            bar.setProgress(0)
                        }
                        adjustSeekBar?.visibility = View.GONE
                        showEditPanel(EditType.LOOKUP, onShown = LookupShownAction(this@PhotoEditActivity, 1))
                        bottomOptionLayout?.visibility = View.VISIBLE
                    }
                    EditType.RETOUCH -> {
                        panelTitle?.visibility = View.GONE
                        cropOptionTabs?.visibility = View.GONE
                        bottomOptionLayout?.visibility = View.GONE
                        // The bottom bar and option layout are hidden while retouch shows its own
                        // panel through RetouchOpenJob.
                        retouchMode = true
                        setAdjustItemsEnabled(true)
                        bottomBar?.visibility = View.GONE
                        showEditPanel(EditType.RETOUCH, false)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Records which adjustment changed, then sets the renderer on the main thread; when no adjust
     * renderer exists the tag is still recorded but nothing is drawn.
     */
    override fun onAdjustProgressUpdate(type: Int, progress: Int) {
        val reg = adjustedTags
        when (type) {
            1001 -> {
                if (progress != 0) {
                    if (!reg.contains("con")) reg.add("con")
                } else {
                    markAdjustReset("con")
                }
                launch(Dispatchers.Main) {
                    // Contrast runs from 0.7 to 1.3 around 1.0: progress -100 gives 0.7, 0 gives
                    // 1.0, 50 gives 1.15 and 100 gives 1.3.
                    val value = progress / 100.0f * 0.3f + 1
                    val renderer = photoEditor.state.adjustRenderer
                    if (renderer != null) {
                        renderer.params.contrast = value
                        renderer.render()
                    }
                }
            }
            1002 -> {
                if (progress != 0) {
                    if (!reg.contains("bri")) reg.add("bri")
                } else {
                    markAdjustReset("bri")
                }
                launch(Dispatchers.Main) {
                    // Brightness is a small offset: progress 100 gives 0.1 and -50 gives -0.05.
                    val value = progress / 1000.0f
                    val renderer = photoEditor.state.adjustRenderer
                    if (renderer != null) {
                        renderer.params.brightness = value
                        renderer.render()
                    }
                }
            }
            1003 -> {
                if (progress != 0) {
                    if (!reg.contains("det")) reg.add("det")
                } else {
                    markAdjustReset("det")
                }
                launch(Dispatchers.Main) {
                    // Detail scales straight from the seek bar: progress 50 gives 0.5.
                    val value = progress / 100.0f
                    val renderer = photoEditor.state.adjustRenderer
                    if (renderer != null) {
                        renderer.params.detail = value
                        renderer.render()
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Only ADJUST and LOOKUP react to the seek bar; in any other step a move is ignored.
     */
    override fun onProgressChanged(progressType: Int, progress: Int) {
        when (photoEditor.state.currentType) {
            EditType.ADJUST -> {
                val adapter = adjustAdapter
                val items = adapter.items
                // Each selected adjust item takes the new progress and only its own row is
                // redrawn.
                for (item in items) {
                    if (item.selected) {
                        item.progress = progress
                        adapter.notifyItemChanged(items.indexOf(item))
                    }
                }
                adapter.listener?.onAdjustProgressUpdate(adapter.selectedType, progress)
                // Reset turns on for a nonzero value; compare stays on while any adjust item still
                // holds a value.
                setApplyState(progress != 0, true)
            }
            EditType.LOOKUP -> {
                // Filter intensity is the seek bar over 100: progress 75 gives 0.75.
                toolItems?.setIntensity(progress / 100.0f)
            }
            else -> return
        }
    }

    /**
     * On release the bar is set to the committed value and reset and compare follow it.
     */
    override fun onProgressCommitted(progress: Int) {
        setApplyState(progress != 0, true)
        adjustSeekBar?.setProgress(progress)
    }

    override fun onEditProgressStart(type: Int, progress: Int) {}

    /** The seek bar's name for the start of a drag. */
    override fun onStartTracking(width: Int, allProgress: Int) = onEditProgressStart(width, allProgress)

    override fun onStopTracking() {}

    override fun onInfoMessage(msg: String) {
        launchOnLifecycle(InfoMessageAction(this, msg, 1))
    }

    override fun onWarningMessage(msg: String) {
        launchOnLifecycle(WarningMessageAction(0, this, msg))
    }

    /**
     * When the editor becomes ready during the filter step, the filter's intensity is passed as
     * null.
     */
    override fun onEditorReady() {
        if (photoEditor.state.currentType != EditType.LOOKUP) {
            return
        }
        toolItems?.setIntensity(null)
    }

    /**
     * Highlights horizontal and dims vertical, then puts the ruler on the horizontal correction
     * already applied, with reset and compare on only when that value is nonzero.
     */
    fun selectHorizontalPerspective() {
        horizontalPerspectiveButton?.isSelected = true
        horizontalPerspectiveButton?.setBackgroundResource(2131230962)
        horizontalPerspectiveLabel?.setTextColor(ContextCompat.getColor(this, 2131100898))

        verticalPerspectiveButton?.isSelected = false
        verticalPerspectiveButton?.setBackgroundResource(2131230996)
        verticalPerspectiveLabel?.setTextColor(ContextCompat.getColor(this, 2131099963))

        val value = photoEditor.state.cropView.perspectiveHorizontalReal
        setApplyState(value != 0f, false)
        rulerView?.setValue(value, true)
    }

    /**
     * Mirror of selectHorizontalPerspective for the vertical correction.
     */
    fun selectVerticalPerspective() {
        verticalPerspectiveButton?.isSelected = true
        verticalPerspectiveButton?.setBackgroundResource(2131230962)
        verticalPerspectiveLabel?.setTextColor(ContextCompat.getColor(this, 2131100898))

        horizontalPerspectiveButton?.isSelected = false
        horizontalPerspectiveButton?.setBackgroundResource(2131230996)
        horizontalPerspectiveLabel?.setTextColor(ContextCompat.getColor(this, 2131099963))

        val value = photoEditor.state.cropView.perspectiveVerticalReal
        setApplyState(value != 0f, false)
        rulerView?.setValue(value, true)
    }

    fun setCompareEnabled(enabled: Boolean) {
        val view = compareButton
        // A compare button that exists but is not visible keeps its state; a missing button makes
        // both lines below do nothing.
        if (view != null && view.visibility != View.VISIBLE) {
            return
        }
        compareButton?.isEnabled = enabled
        compareButton?.imageTintList = if (enabled) enabledTint else disabledTint
    }

    /**
     * Sets reset and compare together; with checkAdjustItems, compare also stays on while any
     * adjust item is nonzero, so moving one slider back to 0 leaves compare available.
     */
    fun setApplyState(enabled: Boolean, checkAdjustItems: Boolean) {
        resetButton?.isEnabled = enabled
        resetButton?.imageTintList = if (enabled) enabledTint else disabledTint
        if (checkAdjustItems) {
            // Compare stays enabled while any adjust item still holds a value
            val anyChanged = enabled || adjustAdapter.items.any { it.progress != 0 }
            setCompareEnabled(anyChanged)
        } else {
            setCompareEnabled(enabled)
        }
    }

    fun setOriginalFilterSelected(selected: Boolean) {
        // Selected: the Original card gets a white stroke, white text background and the other
        // font, and the seek bar is hidden since Original has no intensity; unselected undoes this
        // and shows the seek bar.
        if (selected) {
            originalFilterCard?.strokeWidth = resources.getDimensionPixelSize(2131165369)
            originalFilterCard?.strokeColor = -1
            originalFilterText?.setTextColor(ResourcesCompat.getColor(resources, 2131099968, null))
            originalFilterText?.setBackgroundColor(-1)
            originalFilterText?.typeface = ResourcesCompat.getFont(this, 2131296257)
            originalFilterIcon?.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(this, 2131100898))
            adjustSeekBar?.visibility = View.GONE
        } else {
            originalFilterCard?.strokeWidth = 0
            originalFilterCard?.strokeColor = 0
            originalFilterText?.setBackgroundColor(0)
            originalFilterText?.setTextColor(ResourcesCompat.getColor(resources, 2131100898, null))
            originalFilterText?.typeface = ResourcesCompat.getFont(this, 2131296259)
            originalFilterIcon?.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(this, 2131099928))
            adjustSeekBar?.visibility = View.VISIBLE
        }
    }

    /**
     * Retouch opens through RetouchOpenJob; any other step hides the top bar, slides the tool row
     * out and the tools panel in, shows the step's panel, and posts PanelShownRunnable to run
     * after layout with resetSelection and onShown. An unlisted type returns after only clearing
     * pendingEdit.
     */
    fun showEditPanel(type: EditType, resetSelection: Boolean = false, onShown: (() -> Unit)? = null) {
        pendingEdit = false
        if (type == EditType.RETOUCH) {
            launch(block = RetouchOpenJob(this, null))
            updateToolbarVisibility(EditType.RETOUCH)
        } else {
            val panel: View? = when (type) {
                EditType.CROP -> cropRecycler
                EditType.ROTATE -> rotatePanel
                EditType.PERSPECTIVE -> perspectivePanel
                EditType.ADJUST -> adjustRecycler
                EditType.LOOKUP -> filterPanel
                else -> return
            }
            hideTopPanel()
            toolRecycler?.let {
                hidePanel(it, null)
            }
            toolsPanel?.let {
                showPanel(it)
            }
            panel?.visibility = View.VISIBLE
            toolsPanel?.post(PanelShownRunnable(1, type, this, resetSelection, onShown))
        }
    }

    /**
     * Picks the purchase page for a tool: tool 7 gives 69 or 70 by variant, tool 6 with second id
     * 2 gives 71, and any other pair opens nothing. The free flag then picks the product: 69 uses
     * 0 or 1, 70 uses 4 or 5, 71 uses 2 or 3, so (7, variant, not free) opens 69 with product 1.
     */
    override fun openIapForTool(toolsIdPair: Pair<Int, Int>, variant: Boolean, free: Boolean) {
        var iapType: Int? = null
        if (toolsIdPair.first == 7) {
            iapType = if (variant) 69 else 70
        } else if (toolsIdPair.first == 6 && toolsIdPair.second == 2) {
            iapType = 71
        }
        if (iapType != null) {
            var productIndex = 2
            if (iapType == 69) {
                productIndex = if (free) 0 else 1
            } else if (iapType == 70) {
                productIndex = if (free) 4 else 5
            } else if (iapType == 71) {
                productIndex = if (free) 2 else 3
            } else {
                productIndex = -1
            }
            // Request 1001 comes back in onActivityResult, which refreshes purchases when the
            // result code is 200.
            IapActivity.startForResult(this, iapType, 1001, 0, entryType, null, productIndex)
        }
    }

    /**
     * Highlights exactly one of the three transform tabs; other types leave the tabs as they are.
     */
    fun selectCropTab(type: EditType) {
        when (type) {
            EditType.CROP -> {
                cropTab?.isSelected = true
                rotateTab?.isSelected = false
                perspectiveTab?.isSelected = false
            }
            EditType.ROTATE -> {
                cropTab?.isSelected = false
                rotateTab?.isSelected = true
                perspectiveTab?.isSelected = false
            }
            EditType.PERSPECTIVE -> {
                cropTab?.isSelected = false
                rotateTab?.isSelected = false
                perspectiveTab?.isSelected = true
            }
            else -> return
        }
    }

    /**
     * Clears every selection, selects the item at defaultCropIndex and applies its ratio; item
     * indices equal list positions, because setupCropList builds them from their index.
     */
    fun selectDefaultCropRatio() {
        val items = cropRatioItems
        for (item in items) {
            item.selected = false
        }
        items[defaultCropIndex].selected = true
        val selectedItem = items[defaultCropIndex]
        photoEditor.setAspectRatio(CropRatioItem.ratios[selectedItem.index])
    }

    /**
     * Each log method below sends an "all" event and a per-type event ending in getEditTypeName();
     * crop, rotate and perspective all share the "cropall" show event.
     */
    fun logAdjustClick() {
        EventLogger.log("a_editor1", "a_editor1_adjust_click_all", EventScope.DEFAULT)
        EventLogger.log("a_editor1", "a_editor1_adjust_click_" + getEditTypeName(), EventScope.DEFAULT)
    }

    fun logCropClick() {
        EventLogger.log("a_editor1", "a_editor1_crop_click_all", EventScope.DEFAULT)
        EventLogger.log("a_editor1", "a_editor1_crop_click_" + getEditTypeName(), EventScope.DEFAULT)
    }

    fun logFilterClick() {
        EventLogger.log("a_editor1", "a_editor1_filter_click_all", EventScope.DEFAULT)
        EventLogger.log("a_editor1", "a_editor1_filter_click_" + getEditTypeName(), EventScope.DEFAULT)
    }

    fun logPerspectiveClick() {
        EventLogger.log("a_editor1", "a_editor1_perspective_click_all", EventScope.DEFAULT)
        EventLogger.log("a_editor1", "a_editor1_perspective_click_" + getEditTypeName(), EventScope.DEFAULT)
    }

    fun logRotateClick() {
        EventLogger.log("a_editor1", "a_editor1_rotate_click_all", EventScope.DEFAULT)
        EventLogger.log("a_editor1", "a_editor1_rotate_click_" + getEditTypeName(), EventScope.DEFAULT)
    }

    fun logAdjustShow() {
        EventLogger.log("a_editor2", "a_editor2_adjust_show_all", EventScope.DEFAULT)
        EventLogger.log("a_editor2", "a_editor2_adjust_show_" + getEditTypeName(), EventScope.DEFAULT)
    }

    fun logCropShow() {
        EventLogger.log("a_editor2", "a_editor2_cropall_show_all", EventScope.DEFAULT)
        EventLogger.log("a_editor2", "a_editor2_cropall_show_" + getEditTypeName(), EventScope.DEFAULT)
    }

    fun logFilterShow() {
        EventLogger.log("a_editor2", "a_editor2_filter_show_all", EventScope.DEFAULT)
        EventLogger.log("a_editor2", "a_editor2_filter_show_" + getEditTypeName(), EventScope.DEFAULT)
    }

    /**
     * Slides the view down by its own height over 300 ms; it is INVISIBLE from the start, and
     * onHidden runs when the animation ends. A view that is already GONE is left alone.
     */
    fun hidePanel(view: View, onHidden: (() -> Unit)?) {
        if (view.visibility == View.GONE) return
        val anim = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f).apply { duration = 300 }
        view.startAnimation(anim)
        view.visibility = View.INVISIBLE
        onHidden?.let { anim.setAnimationListener(AnimationEndListener(it)) }
    }

    /**
     * Slides the view up from one height below over 300 ms; returns null and does nothing when it
     * is already visible.
     */
    fun showPanel(view: View): TranslateAnimation? {
        if (view.visibility == View.VISIBLE) return null
        val anim = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f).apply { duration = 300 }
        view.startAnimation(anim)
        view.visibility = View.VISIBLE
        return anim
    }

    /**
     * The release runs on the GL thread through queueEvent, since GPU resources belong to that
     * thread.
     */
    fun flushRetouchRender() {
        if (toolsAdapter.retouchEnabled && !retouchReleased) {
            val gpuPixelView: GLSurfaceView? = photoEditorView?.retouchView?.gpuPixelView
            if (!retouchReleased) {
                gpuPixelView?.queueEvent(GpuReleaseRunnable(0))
                retouchReleased = true
            }
        }
    }

    /**
     * Cancels a pending slide, then slides the anchor up by its own height and sets it GONE when
     * done; an anchor already GONE gets no animation and panelAnimation becomes null.
     */
    override fun hideTopPanel() {
        val animation = panelAnimation
        if (animation != null && !animation.hasEnded()) {
            animation.cancel()
        }
        val view = anchorView ?: return
        val hideAnimation: TranslateAnimation?
        if (view.visibility == View.GONE) {
            hideAnimation = null
        } else {
            hideAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f
            ).apply { duration = 300 }
            view.startAnimation(hideAnimation)
            view.visibility = View.INVISIBLE
        }
        panelAnimation = hideAnimation
        hideAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                anchorView?.visibility = View.GONE
                panelAnimation = null
            }

            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationStart(animation: Animation) {}
        })
    }

    /**
     * Cancels a pending slide first, then slides the anchor down into place when it is not already
     * visible.
     */
    override fun showTopPanel() {
        val animation = panelAnimation
        if (animation != null && !animation.hasEnded()) {
            animation.cancel()
        }
        val view = anchorView ?: return
        if (view.visibility != View.VISIBLE) {
            val showAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f
            ).apply { duration = 300 }
            view.startAnimation(showAnimation)
            view.visibility = View.VISIBLE
        }
    }

    // Members the editor's click and panel dispatchers (app.editfilter) call on this screen.

    /** Records whether the edit up to history step [step] is saved; an unsaved edit can be saved. */
    fun setSavedState(step: Int, saved: Boolean) {
        // Only an unsaved state changes anything: the save text is enabled; a saved state leaves
        // canSave as it is, and step is not read.
        if (!saved) {
            canSave = true
            headerView?.isEnabled = canSave
        }
    }

    /** Lays the control bar out again for the panel that is open now. */
    fun refreshPanel() = updateToolbarVisibility(photoEditor.state.currentType)

    /** The editor canvas of the open editor, or null before the editor is made. */
    fun findEditorView(): app.photoeditor.view.EditorBaseView? =
        if (::photoEditor.isInitialized) photoEditor.editorCore.editorView else null

    /** The view the editor's overlay messages are shown in (the content root). */
    val messageContainer: Lazy<View?> = lazy { findViewById<View>(android.R.id.content) }

    /** Slides the adjust seek bar out of view. */
    fun animateSeekBarExit() {
        adjustSeekBar?.let { hidePanel(it, null) }
    }

    /** Runs the reset of the control bar's reset button for the open panel. */
    fun editorResetTask() {
        // Runs the same action as tapping the reset button, for whatever panel is open.
        resetButton?.let { ResetClickAction(this, 3)(it) }
    }

    // The retouch panel's views.
    val faceBoxImageView: FaceBoxImageView get() = findViewById(R.id.photo_edit_face_box)
    val compareImageView: AppCompatImageView get() = findViewById(R.id.photo_edit_compare_image)
    val maskView: View get() = findViewById(R.id.photo_edit_mask)

    /** The retouch panel, built on first use from this screen's views. */
    val retouchPanel: RetouchEditPanel by lazy { app.editfilter.UiActionLambda(this, 0)() as RetouchEditPanel }

    /** Holds the retouch tool selection and the work it started. */
    class ToolViewModel(private val activity: PhotoEditActivity) {
        /**
         * Each call goes to the lazily built retouch panel, so the first call creates it.
         */
        fun selectTool(tool: Tool) = activity.retouchPanel.showTool(tool)

        /** The retouch panel's running face work, if any. */
        val processingJob get() = activity.retouchPanel.melvoNorJob

        fun cancelProcessing() = cancel()

        /** Stops the retouch panel's running face and purchase work. */
        fun cancel() {
            // Cancels both jobs and clears the fields, so a later check finds no job running.
            val panel = activity.retouchPanel
            panel.melvoNorJob?.cancel(null)
            panel.melvoNorJob = null
            panel.purchaseJob?.cancel(null)
            panel.purchaseJob = null
        }
    }

    val toolViewModel by lazy { ToolViewModel(this) }

    fun getViewModel(): ToolViewModel = toolViewModel

    // Names the editor's handlers in app.editfilter use for the members above.
    fun editViewModel(): ToolViewModel = toolViewModel

    /** The view overlay messages are shown in (messageContainer). */
    val toastContainer: Lazy<View?> get() = messageContainer

    /** Lays the open panel out again (refreshPanel). */
    fun refreshEditor() = refreshPanel()

    /** The retain dialog back shows while there are unsaved edits. */
    fun showDiscardDialog() = RetainDialog(this, RetainDialogListener(Ref.BooleanRef(), this)).show()

    // PanelCallbacks: what the retouch panel reports to this screen.
    /** While the beautify model is still downloading, its dialog shows and runs [task] once the model is there. */
    override fun handlePermission(task: MixedActionTask): Boolean {
        // Returns false when the model is not downloading, so the caller goes on itself; true
        // means the dialog now owns task.
        if (ModelDownloadManager.state.value != ModelDownloadManager.State.DOWNLOADING) return false
        BeautyModelDialog(this, processType, task).show()
        return true
    }

    override fun showToast(message: String) = onInfoMessage(message)

    override fun showDialog(content: String) = onWarningMessage(content)

    /**
     * The retouch panel's range pair is the tool id pair openIapForTool maps to a purchase page,
     * with isCut as the variant and isCam as the free flag.
     */
    override fun updateRange(valueRange: Pair<Int, Int>, isCut: Boolean, isCam: Boolean) =
        openIapForTool(valueRange, isCut, isCam)

    /**
     * Cancel and confirm both close retouch the same way; outside retouch they do nothing.
     */
    override fun onCancel() {
        if (retouchMode) onEditOptionClick(EditType.RETOUCH)
    }

    override fun onConfirm() {
        if (retouchMode) onEditOptionClick(EditType.RETOUCH)
    }

    /**
     * Any applied retouch makes the edit savable and enables the save text, whichever summary
     * comes with it.
     */
    override fun onRetouchApplied(autoUsed: Boolean, summary: state.EditSummary) {
        canSave = true
        headerView?.isEnabled = true
    }

    companion object {
        /** The block ViewClickHandler2 starts again after cancelling the tool work: the retouch preparation. */
        fun PhotoEditActivityBlock(activity: PhotoEditActivity, continuation: Any?) = RetouchPrepareJob(activity, continuation)

        const val INITIAL_VALUE: Int = 0

        /**
         * Opens the editor on [filePath] for a picture of [processType] (read back as the entry
         * type); the editor's result comes back to [activity] under [requestCode].
         */
        @JvmStatic
        fun start(processType: Int, requestCode: Int, activity: Activity, filePath: String) {
            // Launches RPhotoEdit with the path as "es_fp" and the process type as an extra; the
            // result returns to activity under requestCode.
            val intent = Intent(activity, RPhotoEdit::class.java)
            intent.putExtra("es_fp", filePath)
            intent.putExtra("extra_data_process_type", processType)
            activity.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun openEditor(processType: Int, requestCode: Int, activity: Activity, filePath: String) =
            start(processType, requestCode, activity, filePath)

        /** Undo/redo state on a top-bar button: enabled (and untinted) when the step exists. */
        @JvmStatic
        fun applyVisibility(view: View, visible: Boolean) {
            // ImageViews get the tint handling below; any other view just toggles enabled.
            if (view is ImageView) {
                view.applyEnabledState(visible)
            } else {
                view.isEnabled = visible
            }
        }

        @JvmStatic
        fun ImageView.applyEnabledState(enabled: Boolean) {
            // No change means nothing is touched. Enabling drops the tint; disabling sets the
            // night tint only in night mode, so in day mode the current tint stays.
            if (isEnabled == enabled) {
                return
            }
            isEnabled = enabled
            if (enabled) {
                imageTintList = null
            } else if (Themes.isNightMode(context)) {
                imageTintList = ContextCompat.getColorStateList(context, 2131100902)
            }
        }
    }

    /** A press on the ADJUST / LOOKUP picture (PhotoEditTouchListener): the tip goes away. */
    fun onEditTouchDown() = hideTip()

    /** While the picture is pressed on the ADJUST step it is shown without the adjustment. */
    class PhotoEditAdjustDownCoroutine(val activity: PhotoEditActivity) {
        // Runs editorCore.touchDown when the ADJUST press starts.
        suspend fun run() = activity.photoEditor.editorCore.touchDown()
    }

    /**
     * Runs editorCore.touchUp when the ADJUST press ends, pairing with the down coroutine above.
     */
    class PhotoEditAdjustUpCoroutine(val activity: PhotoEditActivity) {
        suspend fun run() = activity.photoEditor.editorCore.touchUp()
    }

    /** While the picture is pressed on the LOOKUP step it is shown without the filter. */
    class PhotoEditLookupDownCoroutine(val activity: PhotoEditActivity) {
        /**
         * Runs editorCore.touchDown when the LOOKUP press starts.
         */
        suspend fun run() = activity.photoEditor.editorCore.touchDown()
    }

    /**
     * Runs editorCore.touchUp when the LOOKUP press ends, pairing with the down coroutine above.
     */
    class PhotoEditLookupUpCoroutine(val activity: PhotoEditActivity) {
        suspend fun run() = activity.photoEditor.editorCore.touchUp()
    }
}
