/*
 * Runs the crop screen for one image file. initData reads the file path from the intent and
 * fetches that path's edit history. initView then binds the views, builds a PhotoEditorActions
 * around the editor view and that history, fills the aspect-ratio list and starts the coroutines
 * that keep the UI in step with the editor. Undo/redo state decides which bars and buttons show,
 * and the slide helpers animate the tool panels in and out. Back navigation first closes an open
 * tool, and asks before leaving when history exists. The nested task classes each run one editor
 * action inside a coroutine.
 */
package ai.photo.enhancer.photoclear.newprogress.b_crop

import app.ui.actions.MultiActionLambda
import app.ui.actions.ActivityClickAction as ProcessListener
import app.ui.actions.ClickActionListener as UiClickActionListener
import app.ui.actions.ClickHandler as UiClickHandler
import app.filter2.FilterList
import ai.photo.enhancer.photoclear.RScrollRulerView
import app.analytics.EventLogger
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cache.BitmapCacheManager
import app.iap.callbacks.MultiActionFunction
import com.airbnb.lottie.LottieAnimationView
import com.applovin.impl.L1_2
import com.lanbetec.photoeditor.view.PhotoEditorView
import melrono.ClickDispatcher
import melrono.CropRatioOption as CropItem
import melrono.CropRatioAdapter as CropItemAdapter
import melrono.CropTouchListener
import melrono.RetainLeaveDialog as ExitConfirmDialog
import melrono.FlagActivityHolder
import melrono.PhotoCropScaleReset
import melrono.ScrollRulerCollector
import melrono.SetViewsCoroutine
import melrono.CropRatioItemDecoration as SpacingDecoration
import melrono.StepStateCollector
import app.model3.ItemList
import dagger.hilt.android.AndroidEntryPoint
import app.ui.dialog.ClickHandler
import editor.PhotoEditorActions
import app.ui.util.EventKeys
import exif.ExifReader
import history.EditHistoryProvider
import app.template.list.ItemListProvider
import app.security6.IntegrityChecker
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import app.callbacks5.CropRotateClickListener
import log.LogUtil
import app.avatar.repo.AnalyticsLogger
import app.model.CropCallback
import app.model.CropSyncCallback
import app.editor2.PageHistory
import app.album.ui.ProcessTypes
import app.security.activity.ActivitySignatureGuard
import editor.step.EditHistory
import editor.step.StepType
import app.subscribe.CropOrPurchaseClickListener
import app.tasks3.ClickActionListener
import app.device.ScreenUtils
import app.device.setDebouncedClickListener

@AndroidEntryPoint
open class PhotoCropActivity : Hilt_PhotoCropActivity() {
    companion object {
        const val INITIAL_VALUE: Int = 0

        /**
         * 根据撤销/重做状态更新底部栏和确认按钮
         */
        @JvmStatic
        fun updateUndoRedoViews(activity: PhotoCropActivity) {
            // Reads the undo/redo snapshot once and derives every visibility from it. The bottom
            // bar shows if either step is possible. For example, canUndo false with canRedo true
            // shows the bar but hides the option group.
            val state = activity.photoEditor.undoRedoState.value
            if (!state.canUndo && !state.canRedo) {
                activity.bottomBar?.visibility = View.GONE
            } else {
                activity.bottomBar?.visibility = View.VISIBLE
            }
            if (state.canUndo) {
                activity.optionGroup?.visibility = View.VISIBLE
                activity.setCancelEnabled(true)
            } else {
                activity.optionGroup?.visibility = View.GONE
                // With nothing to undo, the confirm button is disabled only when the file had no
                // history at start. Otherwise it keeps whatever enabled state it already has.
                if (!activity.hasEditSteps) {
                    activity.setCancelEnabled(false)
                }
            }
        }

        /** The same update, under the name the crop coroutines call it by. */
        @JvmStatic
        fun updateUiState(activity: PhotoCropActivity) = updateUndoRedoViews(activity)

        /**
         * 视图底部滑出
         */
        @JvmStatic
        fun slideOutToBottom(
            activity: PhotoCropActivity,
            view: View
        ) {
            // An already hidden view is left untouched, so repeated calls do not replay the
            // animation.
            if (view.visibility == View.INVISIBLE) {
                return
            }
            // Moves from the view's laid-out position down by one full height of the view itself
            // (toY 1 relative to self) over 300 ms.
            val route = TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                1f
            ).apply {
                duration = 300
            }
            activity?.run {
                view.startAnimation(route)
                // Visibility is set right after the animation starts. The animation still plays,
                // and afterwards the view stays INVISIBLE, so it keeps its layout space.
                view.visibility = View.INVISIBLE
            }
        }

        /**
         * 视图底部滑入
         */
        @JvmStatic
        fun slideInFromBottom(view: View) {
            // An already visible view is skipped, so calling this twice causes no second
            // animation.
            if (view.visibility == View.VISIBLE) {
                return
            }
            // Starts one view height below its laid-out position and ends in place.
            val route = TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                1f,
                Animation.RELATIVE_TO_SELF,
                0f
            ).apply {
                duration = 300
            }
            view.startAnimation(route)
            view.visibility = View.VISIBLE
        }

        /**
         * 视图顶部滑出
         */
        @JvmStatic
        fun slideOutToTop(view: View) {
            if (view.visibility == View.INVISIBLE) {
                return
            }
            // Ends one view height above its laid-out position (toY -1 relative to self).
            val route = TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                -1f
            ).apply {
                duration = 300
            }
            view.startAnimation(route)
            view.visibility = View.INVISIBLE
        }

        /**
         * 视图顶部滑入
         */
        @JvmStatic
        fun slideInFromTop(view: View) {
            if (view.visibility == View.VISIBLE) {
                return
            }
            // Starts one view height above its laid-out position and slides down into place.
            val route = TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                -1f,
                Animation.RELATIVE_TO_SELF,
                0f
            ).apply {
                duration = 300
            }
            view.startAnimation(route)
            view.visibility = View.VISIBLE
        }
    }

    var bottomPanel: View? = null
    var adjustTab: View? = null
    var curveTab: View? = null
    var adjustLabel: AppCompatTextView? = null
    var curveLabel: AppCompatTextView? = null

    var loadingAnimation: LottieAnimationView? = null
    var bottomBar: View? = null
    var optionGroup: Group? = null
    var undoButton: AppCompatImageView? = null
    var redoButton: AppCompatImageView? = null
    /**
     * Rebuilt from scratch by setupFilterList.
     */
    var filterAdapter: CropItemAdapter? = null
    /**
     * Holds one ratio option per entry of CropItem.ratios. Only the item at index 0 also carries a
     * type chosen from the photo's shape.
     */
    val filterItems: ArrayList<CropItem> = ArrayList<CropItem>()
    val spacingDecoration: SpacingDecoration = SpacingDecoration()
    /**
     * This is the item updateSelectedFilter selects, which is the second entry. The list must
     * therefore hold at least two items.
     */
    val defaultIndex: Int = 1

    /**
     * Read on first access only. If the extra is missing, 99999999 is returned and then passes
     * through the checks in getEditTypeName.
     */
    val editTypeLazy = lazy {
        intent.getIntExtra("is_edit_type", 99999999)
    }
    /**
     * Stays empty until initData reads it. An empty path makes initData finish the activity.
     */
    var filePath: String = ""
    lateinit var photoEditor: PhotoEditorActions
    /**
     * The history that EditHistoryProvider keeps for filePath. Its presence decides whether
     * photoEditor gets built.
     */
    var editStepManager: EditHistory? = null
    /** The same history, under the name the start-up coroutines read it by. */
    val editHistory: EditHistory? get() = editStepManager
    /**
     * A snapshot, taken at start-up, of whether the file already had history. It controls the
     * confirm button when nothing can be undone.
     */
    var hasEditSteps: Boolean = false
    var pendingCrop: Boolean = false
    /** Set when an open tool was left without saving (cancelEdit); entering crop mode clears it. */
    var isCropCancelled: Boolean = false

    var isLoading: Boolean = false
    /**
     * Set back to NONE by cancelEdit.
     */
    var currentMode = StepType.NONE

    var topPanel: View? = null
    var confirmButton: AppCompatTextView? = null
    @JvmField
    var photoEditorView: PhotoEditorView? = null
    var rulerView: RScrollRulerView? = null
    /** The same ruler, as the curve (vertical perspective) tab drives it. */
    val curveRulerView: RScrollRulerView? get() = rulerView
    @JvmField
    var leftPanel: View? = null
    @JvmField
    var toolbarPanel: View? = null
    var titleText: AppCompatTextView? = null
    var filterList: RecyclerView? = null
    var sliderPanel: View? = null

    override fun getLayoutId(): Int {
        return 2131558478
    }

    override fun initData() {
        // Both signature checks run before the intent is read or any state is set up.
        ActivitySignatureGuard.verifySignature(this)
        IntegrityChecker.verifySignature(this)
        filePath = intent.getStringExtra("es_fp") ?: ""
        // Without a path the activity finishes at once, and the history is never fetched.
        if (filePath.isEmpty()) {
            finish()
            return
        }


        // ✅ 确保 EditHistory 已初始化
        editStepManager = EditHistoryProvider.instance.getEditStep(filePath)
        // Marks this path as current in the provider after its history has been fetched.
        EditHistoryProvider.instance.setCurrentPath(filePath)

        // A null history counts as having no steps.
        hasEditSteps = editStepManager?.hasHistory() ?: false

    }

    override fun initView() {
        setFullScreenHeight(2131364382)
        super.initView()

        topPanel = findViewById(2131363034)
        confirmButton = findViewById(2131363807)
        photoEditorView = findViewById(2131364341)
        rulerView = findViewById(2131364369)
        leftPanel = findViewById(2131362921)
        toolbarPanel = findViewById(2131362920)
        titleText = findViewById(2131363786)
        filterList = findViewById(2131363257)
        sliderPanel = findViewById(2131364364)
        bottomPanel = findViewById(2131364337)
        adjustTab = findViewById(2131364338)
        curveTab = findViewById(2131364340)
        adjustLabel = findViewById(2131363985)
        curveLabel = findViewById(2131363986)
        bottomBar = findViewById(2131362107)
        optionGroup = findViewById(2131362441)
        undoButton = findViewById(2131362625)
        redoButton = findViewById(2131362624)
        loadingAnimation = findViewById(2131362862)

        // photoEditor is lateinit and is assigned only inside this block, when both the editor
        // view and the history are non-null. The content view gets a top margin equal to the 53 dp
        // top safe area, so the image starts below that reserved strip.
        photoEditorView?.let { editorView ->
            editStepManager?.let { stepManager ->
                editorView.editModeTopSafeArea = ScreenUtils.dpToPx(this, 53.0f)
                val margin = editorView.editModeTopSafeArea
                editorView.contentView.let { contentView ->
                    contentView.layoutParams = (contentView.layoutParams as ViewGroup.MarginLayoutParams).apply { topMargin = margin }
                }
                // The editor works on this one file only. It gets fresh filter, item, page-history
                // and bitmap-cache objects of its own.
                photoEditor = PhotoEditorActions(
                    editorView,
                    stepManager,
                    FilterList(),
                    ItemList(),
                    ItemListProvider(),
                    PageHistory(),
                    BitmapCacheManager(this),
                    listOf(filePath)
                )
            }
        }
        // The ratio list is built before the coroutines start. setupFilterList reads the image
        // size and orientation from disk.
        setupFilterList()
        launch { SetViewsCoroutine.run(this@PhotoCropActivity) }

        // The confirm button starts enabled only if the file already had edit history.
        setCancelEnabled(hasEditSteps)
        launch { StepStateCollector.collect(this@PhotoCropActivity) }
        launch { ScrollRulerCollector.collect(this@PhotoCropActivity) }

        // Handlers are bound by view id. Several views share one listener class, told apart by the
        // integer argument passed to it.
        findViewById<View>(2131362767).setDebouncedClickListener { v: View? -> onBackPressed() }
        confirmButton?.setOnClickListener(ClickActionListener(this, 2))
        findViewById<View>(2131362922).setOnClickListener(UiClickActionListener(2, this))
        findViewById<View>(2131363010).setOnClickListener(CropRotateClickListener(this, 1))
        findViewById<View>(2131362988).setOnClickListener(L1_2(this, 1))
        findViewById<View>(2131362620).setOnClickListener(ClickHandler(this, 1))
        findViewById<View>(2131362623).setDebouncedClickListener(UiClickHandler(this, 3))
        undoButton?.setOnClickListener(ClickDispatcher(this, 0))
        redoButton?.setOnClickListener(CropOrPurchaseClickListener(this, 1))
        findViewById<View>(2131364263).setOnTouchListener(CropTouchListener(this))
        findViewById<View>(2131362774).setDebouncedClickListener(CropCallback(this, 4))
        findViewById<View>(2131362776).setDebouncedClickListener(CropSyncCallback(this, 3))
        findViewById<View>(2131362775).setDebouncedClickListener(PhotoCropScaleReset(this))
        findViewById<View>(2131362773).setDebouncedClickListener(MultiActionFunction(this, 3))
        findViewById<View>(2131364338).setDebouncedClickListener(ProcessListener(this, 3))
        findViewById<View>(2131364340).setDebouncedClickListener(MultiActionLambda(4, this))

        // Logs two show events: one for every opening, and one tagged with the short name of the
        // edit type.
        EventLogger.logEvent("a_crp1", "a_crp1_show_all", AnalyticsLogger.NONE)
        EventLogger.logEvent("a_crp1", "a_crp1_show_" + getEditTypeName(), AnalyticsLogger.NONE)
    }

    /**
     * Closes an open tool. The tool bar slides down and out while the left and top panels slide
     * back in, the editor resets, both tabs are deselected and the mode returns to NONE.
     */
    fun cancelEdit() {
        toolbarPanel?.let { slideOutToBottom(this, it) }
        leftPanel?.let { slideInFromBottom(it) }
        topPanel?.let { slideInFromTop(it) }
        // The reset is launched, not awaited, so the lines below do not wait for it to finish.
        launch {
            photoEditor.reset()
        }

        adjustTab?.setSelected(false)
        curveTab?.setSelected(false)
        currentMode = StepType.NONE
        isCropCancelled = true
    }

    /**
     * Hides the ratio list, slider, bottom panel and ruler with GONE, without animation, which
     * frees their layout space. Only views that are currently VISIBLE change, so INVISIBLE ones
     * stay INVISIBLE.
     */
    fun hideEditViews() {
        filterList?.let {
            if (it.visibility == View.VISIBLE) it.visibility = (View.GONE)
        }
        sliderPanel?.let {
            if (it.visibility == View.VISIBLE) it.visibility = (View.GONE)
        }
        bottomPanel?.let {
            if (it.visibility == View.VISIBLE) it.visibility = (View.GONE)
        }
        rulerView?.let {
            if (it.visibility == View.VISIBLE) it.visibility = (View.GONE)
        }

    }

    fun getEditType(): Int {
        return this.editTypeLazy.value
    }

    /**
     * The checks run in order and the first match wins. Two types are matched by exact value and
     * the rest through ProcessTypes. A type that matches no check gets enh, the same name as the
     * first check.
     */
    fun getEditTypeName(): String {
        return when {
            ProcessTypes.isEnhance(getEditType()) -> {
                "enh"
            }
            ProcessTypes.isBeautify(getEditType()) -> {
                "bea"
            }
            ProcessTypes.isClarity(getEditType()) -> {
                "cla"
            }
            getEditType() == 9434123 -> {
                "col"
            }
            ProcessTypes.isRestore(getEditType()) -> {
                "res"
            }
            ProcessTypes.isDescratch(getEditType()) -> {
                "des"
            }
            getEditType() == 10431230 -> {
                "Avatar"
            }
            else -> {
                "enh"
            }
        }
    }

    /**
     * Rebuilds the ratio list: clears the items, adds one CropItem per ratio entry, then attaches
     * a new adapter with a horizontal layout manager.
     */
    fun setupFilterList() {
        filterAdapter = null
        val size = CropItem.ratios.size
        filterItems.clear()
        for (i in 0 until size) {
            if (i == 0) {
                val ratioType = try {
                    // inJustDecodeBounds decodes only the header, which fills outWidth and
                    // outHeight without loading the bitmap.
                    val options = BitmapFactory.Options()
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(filePath, options)
                    val orientation = ExifReader(filePath).getIntAttribute(0, "Orientation")
                    val width: Float
                    val height: Int
                    // Rotated by 90 or 270 degrees: width and height are swapped
                    if (orientation != 6 && orientation != 8) {
                        width = options.outWidth.toFloat()
                        height = options.outHeight
                    } else {
                        width = options.outHeight.toFloat()
                        height = options.outWidth
                    }
                    // Example: a 3000x4000 file with orientation 6 becomes width 4000 and height
                    // 3000. Its ratio of 1.333 is at least 1.1666667, so it picks 12. Without
                    // rotation the same file gives 0.75, which is at most 0.875, so it picks 11.
                    // Anything in between picks 10.
                    val ratio = width / height
                    if (ratio >= 1.1666667f) {
                        12
                    } else if (ratio <= 0.875f) {
                        11
                    } else {
                        10
                    }
                } catch (e: Throwable) {
                    // Any failure while reading the size or EXIF data is logged and falls back to
                    // 10, so the list is still built.
                    LogUtil.logError("pcaicro", e)
                    10
                }
                filterItems.add(CropItem(i, ratioType))
            } else {
                filterItems.add(CropItem(i))
            }
        }
        filterAdapter = CropItemAdapter(this, filterItems as ArrayList<CropItem?>, this)
        filterList?.addItemDecoration(spacingDecoration)
        // Orientation 0 is LinearLayoutManager's horizontal direction, and the items are not
        // reversed.
        filterList?.layoutManager = LinearLayoutManager(this, 0, false)
        filterList?.adapter = filterAdapter
    }

    /**
     * Clears every selection, marks the item at defaultIndex and applies its ratio to the editor.
     * The ratio is looked up through that item's own index in CropItem.ratios. photoEditor must
     * already be assigned.
     */
    fun updateSelectedFilter() {
        filterItems.forEach {
            it.selected = false
        }
        filterItems[defaultIndex].selected = true
        photoEditor.setAspectRatio(CropItem.ratios[filterItems[defaultIndex].index])
    }

    /** Bottom bar, option group and confirm button follow each new undo/redo state. */
    fun updateUiState() = updateUndoRedoViews(this)

    /**
     * Switches the enabled state and, along with it, one of two fonts, so the enabled and disabled
     * looks also differ in typeface.
     */
    fun setCancelEnabled(z: Boolean) {
        confirmButton?.isEnabled = (z)
        if (z) {
            confirmButton?.typeface = (ResourcesCompat.getFont(this, 2131296257))
        } else {
            confirmButton?.typeface = (ResourcesCompat.getFont(this, 2131296261))
        }
    }

    /**
     * Marks the adjust tab selected and the curve tab unselected, each with its own background,
     * text colour and font. It then animates the shared ruler to the editor's current horizontal
     * perspective value.
     */
    fun updateTabSelection() {
        adjustTab?.isSelected = (true)
        adjustTab?.setBackgroundResource(2131232071)
        adjustLabel?.setTextColor(ContextCompat.getColor(this, 2131100930))
        adjustLabel?.typeface = (ResourcesCompat.getFont(this, 2131296257))
        curveTab?.isSelected = (false)
        curveTab?.setBackgroundResource(2131232072)
        curveLabel?.setTextColor(ContextCompat.getColor(this, 2131099963))
        curveLabel?.typeface = (ResourcesCompat.getFont(this, 2131296259))
        rulerView?.applyScaleWithAnimation(photoEditor.editorView.perspectiveHorizontalReal, true)
    }

    /**
     * There are three outcomes, in order. An open tool is closed through cancelEdit. If history
     * has steps, the exit dialog is shown after the show events are logged. Otherwise the default
     * back behaviour runs and the screen closes.
     */
    override fun onBackPressed() {
        if (photoEditor.mode != StepType.NONE) {
            cancelEdit()
        } else if (photoEditor.editHistory.hasHistory()) {
            EventLogger.logEvent("a_retain", "a_retain_show_all", AnalyticsLogger.NONE)
            // Logs one event for each key produced by combining the crop keys with those of this
            // edit type.
            for (str in EventKeys.combineEventKeys(
                "a_retain_show", EventKeys.allKeysFor("crp"), EventKeys.allKeysFor(getEditTypeName())
            )) {
                EventLogger.logEvent("a_retain", str, AnalyticsLogger.NONE)
            }
            // A new BooleanRef starts out false and is shared with the dialog through
            // FlagActivityHolder.
            val booleanRef = Ref.BooleanRef()
            ExitConfirmDialog(
                this,
                FlagActivityHolder(booleanRef, this)
            ).apply {
                initContent()
                show()
            }
        } else {
            super.onBackPressed()
        }
    }

    /** The redo button (CropOrPurchaseClickListener): steps the edit history forward. */
    suspend fun handleCropClick() {
        photoEditor.redo()
    }

    /** Crop mode's start once its panels are laid out (PhotoCropRunnable): the editor enters the crop step. */
    class InitCropTask(
        private val activity: PhotoCropActivity,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            activity.enableCropMode()
        }
    }

    /** Rotate mode has opened (its panel laid out): the editor switches to its rotate step. */
    class LoadCropTask(
        private val activity: PhotoCropActivity,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            activity.photoEditor.applyStep(StepType.ROTATE, null)
        }
    }

    /** The undo button (ClickDispatcher 0): steps the edit history back. */
    class CropClickCoroutine(
        private val activity: PhotoCropActivity,
        completion: Continuation<*>?
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            activity.photoEditor.undo()
        }
    }

    /**
     * The save button of an open tool: keeps the tool's changes as a history step, then closes the
     * tool and refreshes the ratio list; pendingCrop is cleared however it ends.
     */
    class SaveCoroutine(
        private val activity: PhotoCropActivity,
        completion: Continuation<*>?
    ) : suspend (CoroutineScope) -> Unit {
        /**
         * Any error from applying or refreshing is logged and swallowed, so the caller never sees
         * it. If applyPending throws, updateCropFilters is skipped.
         */
        override suspend fun invoke(scope: CoroutineScope) {
            try {
                activity.photoEditor.applyPending()
                activity.updateCropFilters()
            } catch (e: Throwable) {
                LogUtil.logError("pcasc", e)
            } finally {
                activity.pendingCrop = false
            }
        }
    }
}
