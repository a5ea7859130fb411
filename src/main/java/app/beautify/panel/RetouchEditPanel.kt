/*
 * Hosts the retouch tool strip: it builds the tool list, opens an auto or auto/manual sub-panel
 * for the chosen tool, routes face-box taps to the photo editor, and slides itself in and out.
 * onPanelCreate fills the list and wires the buttons and listeners, and onPanelResume shows the
 * panel and registers it with both preview views. onPanelResume also restarts the background jobs
 * and adds editor state and matrix listeners. onPanelPause animates the panel out and drops
 * listeners, while requestStop first asks the active sub-panel to stop, then pauses, cancels jobs
 * and unregisters. Taps reach onSingleTapConfirmed, which drives onFaceChanged or onRectChanged
 * and from there editFace and selectPart; lastFaceIndex is shared to skip repeated selections.
 */
package app.beautify.panel

import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView
import ai.photo.enhancer.edit.retouch.view.FaceBoxImageView
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.view.AutoBeautifyLoadingView
import ai.photo.enhancer.photoclear.view.BeautifyAnimatorGuideView
import ai.photo.enhancer.photoclear.view.SimpleAutoBeautifyLoadingView
import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ToolAdapter
import app.media2.SpotTranslateAnimation
import app.billing.callbacks.ErrorListener
import app.ui2.ClickHandler
import billing.CallbackLambda
import app.editor.EditCallback
import app.cache.EPhotoEditor as PhotoEditor
import app.effects.RetouchToolListProvider
import app.effects.RetouchToolListProvider as SecondaryToolListProvider
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.photo.actions.MixedActionTask
import app.photo.actions.ResultAction
import app.photo.actions.ShareOrHideAction
import ui.drawing.SingleTapListener
import app.retouch.tracking.RetouchEvents
import beautify.Tool
import app.effects.RetouchToolListProvider as ToolListSource
import app.ui.callbacks.ResultActionCallback
import app.ui.misc.ActivityClickFunction
import app.ui.misc.ClickAction
import app.device.ScreenUtils
import app.device.setDebouncedClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Every view passed in is nullable, and each method returns early or skips a step when the view it
 * needs is absent.
 */
class RetouchEditPanel(
    context: Context,
    private val type: Int,
    scope: CoroutineScope,
    val callback: PanelCallbacks,
    private val autoLoadingView: AutoBeautifyLoadingView?,
    private val simpleLoadingView: SimpleAutoBeautifyLoadingView?,
    private val guideView: BeautifyAnimatorGuideView?,
    private val panelView: View?,
    private val container: FrameLayout?,
    val faceBoxView: FaceBoxImageView?,
    private val compareView: AppCompatImageView?,
    private val dimView: View?,
    override val photoEditor: PhotoEditor,
    private val editorView: EPhotoEditorView?
) : ResultParams(context, scope),
    FaceBoxImageView.FaceBoxListener,
    SingleTapListener,
    ErrorListener {

    /**
     * Kept so that the sub-panels built in showTool run on the same scope as this panel.
     */
    private val scope: CoroutineScope = scope
    /**
     * Built on first use; getToolHelper casts its value to RetouchEvents.
     */
    private val toolHelper = lazy(ResultAction(this, 1))
    /**
     * Attached to autoPanel when it is created; stepListener below is attached to simplePanel.
     */
    private val stepListenerAlt = StepIndexListenerAlt(this)
    private val stepListener = StepIndexListener(this)

    /**
     * Both sub-panels are created once in showTool and reused for later tools; onPanelDestroy
     * destroys both.
     */
    var simplePanel: AutoOrManualBeautifyPanel? = null
    /**
     * The sub-panel currently open. requestStop, confirmPendingAsync and state 3 of onStateChanged
     * clear it.
     */
    var activePanel: FaceBoxPanel? = null
    /**
     * Set just before a tool job launches; while true, showTool ignores further tool taps.
     */
    var toolLoading: Boolean = false
    /**
     * onPanelResume replaces it only when it is not active; pause cancels it and requestStop
     * cancels and clears it.
     */
    var melvoNorJob: Job? = null
    /** The job collecting the editor's step changes; cleared when it completes. */
    var stepCollectJob: Job? = null
    /**
     * onPanelResume replaces it only when it is not active; requestStop cancels and clears it.
     */
    var purchaseJob: Job? = null
    var stopJob: Job? = null
    /**
     * Holds the tool whose opening was handed to the permission check; requestStop clears it.
     */
    var pendingTool: Tool? = null
    /**
     * onPanelPause removes the listeners held in these two fields from the editor view and nulls
     * them.
     */
    var editorListener: PanelEditorListener? = null
    var panelMatrixListener: PanelMatrixListener? = null
    /**
     * These three are reset by onPanelPause.
     */
    var faceBoxRect: Rect? = null
    var faceMatrix: Matrix? = null
    var pendingOffset: Int = 0
    var lastIndex: Int = 0
    /**
     * -1 means no face is chosen, so any index passes the repeat check in onFaceChanged.
     */
    var lastFaceIndex: Int = -1
    /**
     * Null or empty means no faces, which blocks tool id 1 in showTool.
     */
    var faceRects: List<Pair<Int, RectF>>? = null
    /**
     * Stops onPanelResume from adding this panel to the preview listener lists twice; requestStop
     * resets it.
     */
    var hasRegistered: Boolean = false
    /**
     * Read from the purchase type at construction; refreshFaceBox flips it to true once.
     */
    var isPremium: Boolean = false
    var autoPanel: AutoBeautifyPanel? = null
    var toolAdapter: ToolAdapter? = null
    var firstImage: ImageView? = null
    var secondImage: ImageView? = null
    var thirdImage: ImageView? = null
    var toggleButton: View? = null
    var alphaView: View? = null

    // While the panel slides out, its outer alpha view gives way to the dim view.
    override val startView: View? get() = alphaView
    override val endView: View? get() = dimView

    /**
     * The panel's feature id is the type it was built with.
     */
    init {
        featureId = type
        isPremium = ProductCatalog.isValidType(IapRepo.getInstance(context).purchaseType)
    }

    override fun onFailure2(error: Throwable) {
    }

    /**
     * A repeat of the last index returns at once. The index is recorded even while hidden, so
     * selecting the same face again after showing does nothing. User picks are logged and applied
     * with editFace. Every accepted change also launches selectPart for the face id.
     */
    override fun onFaceChanged(index: Int, faceId: Int, rect: RectF, fromUser: Boolean) {
        if (index == lastFaceIndex) return
        lastFaceIndex = index
        if (!isShowing) return

        if (fromUser) {
            getToolHelper().onFaceChangeClick()
            faceBoxView?.selectedFaceRect?.let { faceRect ->
                photoEditor.editFace(faceRect.second, EditCallback())
            }
        }
        launchAction {
            photoEditor.selectPart(faceId)
        }
    }

    /**
     * Runs when the already selected box is tapped again, and reapplies editFace to the selected
     * rect.
     */
    override fun onRectChanged(rect: RectF) {
        if (!isShowing) return

        val faceRect = faceBoxView?.selectedFaceRect ?: return
        photoEditor.editFace(faceRect.second, EditCallback())
    }

    /**
     * Forgetting the index lets the next onFaceChanged go through for any face.
     */
    override fun onReset2() {
        lastFaceIndex = -1
    }

    // Finds the face box under the tap and notifies the box listeners, as the box view itself does
    override fun onSingleTapConfirmed(event: MotionEvent?) {
        val boxView = faceBoxView ?: return
        if (boxView.visibility != View.VISIBLE) return

        val boxData = boxView.boxData

        val rects = boxData.showRectList
        // No boxes are drawn, so a tap selects nothing.
        if (rects.isEmpty()) return

        // The position in showRectList picks the matching entry in rectList; a shown rect with no
        // such entry is skipped.
        var index = 0
        for (rect in rects) {
            val currentIndex = index++

            val pair = boxData.rectList.getOrNull(currentIndex)
            if (pair != null) {
                // The event must be non-null once a rect is tested; a null event throws here.
                val coords = floatArrayOf(event!!.x, event.y)
                if (rect.contains(coords[0], coords[1])) {
                    val listeners = boxView.listeners
                    val faceRect = pair.second
                    val value = pair.first

                    // A veto from any listener cancels the whole tap.
                    var allAllowed = true
                    if (listeners.isNotEmpty()) {
                        for (listener in listeners) {
                            if (!listener.shouldSelect(currentIndex, value, faceRect)) {
                                allAllowed = false
                                break
                            }
                        }
                    }
                    if (!allAllowed) return

                    // Tapping the selected box only reports a rect change. Tapping another box
                    // moves selectIndex, reports the face change as user-made and redraws. This
                    // panel is one of these listeners after onPanelCreate.
                    if (boxView.selectIndex == currentIndex) {
                        for (listener in listeners) {
                            if (listener.shouldSelect(currentIndex, value, faceRect)) {
                                listener.onRectChanged(faceRect)
                            }
                        }
                    } else {
                        boxView.selectIndex = currentIndex
                        for (listener in listeners) {
                            if (listener.shouldSelect(currentIndex, value, faceRect)) {
                                listener.onFaceChanged(boxView.selectIndex, value, faceRect, true)
                            }
                        }
                        boxView.invalidate()
                    }
                    // The first rect containing the tap wins. For example, with boxes 0 and 1
                    // overlapping at the tap point, box 0 is chosen.
                    return
                }
            }
        }
    }

    /** The face-box guide shown while the face toggle is on. */
    val faceGuide = FaceGuide()

    /**
     * Shows and hides guideView; it does nothing when guideView is null.
     */
    inner class FaceGuide {
        fun show() {
            guideView?.visibility = View.VISIBLE
        }

        fun hide() {
            guideView?.visibility = View.GONE
        }
    }

    /** The open tool as the face-box rule tells tools apart: 1 the auto tool, 0 any other. */
    val uiMode: Int get() = if (autoPanel != null && activePanel === autoPanel) 1 else 0

    /** How many faces the photo has. */
    val uiState: Int get() = faceRects?.size ?: 0

    /** The UI refresh after the face toggle: the face boxes follow the tool, faces and toggle. */
    fun updateUi(mode: Int, state: Int) = updateFaceBoxVisibility(mode, state)

    /**
     * Boxes show only with more than one face, a tool other than 1 and the toggle selected; a null
     * toggle counts as unselected. For example, with 2 faces, tool 0 and the toggle on, the boxes
     * are visible; with 1 face, or with tool 1, they are gone.
     */
    fun updateFaceBoxVisibility(toolId: Int, faceCount: Int) {
        val boxView = faceBoxView ?: return
        val show = faceCount > 1 && toolId != 1 && toggleButton?.isSelected == true
        if (show) {
            boxView.visibility = View.VISIBLE
        } else {
            boxView.visibility = View.GONE
        }
    }

    /**
     * Checks in order: permission, then the loading guard, then the required views, then faces for
     * tool 1. Only then does it log the click, pick a sub-panel and launch the opening job.
     */
    fun showTool(tool: Tool) {
        val photoAction = MixedActionTask(this, 1)
        // When the permission handler takes over, the tool is kept in pendingTool and nothing else
        // happens.
        if (callback.handlePermission(photoAction)) {
            pendingTool = tool
            return
        }

        if (toolLoading) {
            return
        }

        val frame = container ?: return
        val editor = editorView ?: return

        // The auto tool needs at least one detected face; otherwise a toast is shown and the case
        // is logged.
        if (faceRects?.isNotEmpty() != true && tool.id == 1) {
            callback.showToast(context.getString(R.string.un_face_found))
            getToolHelper().onNoFaceDetected()
            return
        }

        getToolHelper().onFeatureClick(tool.id)

        // A cached sub-panel is reused as is. Only a new one gets its step listener and is pushed
        // its current step, so the listener starts in sync.
        val contentPanel: FaceBoxPanel = if (tool.id == 1) {
            autoPanel ?: AutoBeautifyPanel(
                context, scope, type, photoEditor, editor, autoLoadingView,
                frame, faceBoxView, callback
            ).also {
                autoPanel = it
                it.stateListener = stepListenerAlt
                stepListenerAlt.onStepChanged(it.currentStep)
            }
        } else {
            simplePanel ?: AutoOrManualBeautifyPanel(
                context, type, photoEditor, editor, frame, guideView,
                faceBoxView, simpleLoadingView, callback, scope
            ).also {
                simplePanel = it
                it.stateListener = stepListener
                stepListener.onStepChanged(it.currentStep)
            }
        }

        // Set before launching, so taps that come while the job runs are dropped by the guard
        // above.
        toolLoading = true

        val job = launchAction(ItemClickJob(this, contentPanel, tool))
        // The completion callback is bound to this job.
        job.invokeOnCompletion(CallbackLambda(1, this, job))
    }

    /**
     * Returns true when no sub-panel is open. If the open sub-panel refuses to stop, it returns
     * false and keeps it. This method passes false and does none of requestStop's teardown.
     */
    suspend fun confirmPendingAsync(): Boolean {
        val task = activePanel ?: return true
        if (!task.requestStop(false)) {
            return false
        }
        activePanel = null
        return true
    }

    /**
     * A refusal from the open sub-panel aborts the whole stop and leaves all state untouched.
     * Otherwise the panel pauses, stops, cancels its jobs, resets the pending tool and face index,
     * and unregisters.
     */
    override suspend fun requestStop(async: Boolean): Boolean {
        val task = activePanel
        if (task != null) {
            if (!task.requestStop(async)) {
                return false
            }
            activePanel = null
        }

        onPanelPause()
        super.onPanelStop()

        melvoNorJob?.cancel(null)
        melvoNorJob = null
        purchaseJob?.cancel(null)
        purchaseJob = null
        stopJob?.cancel(null)
        stopJob = null
        pendingTool = null
        lastFaceIndex = -1

        // Mirrors the two adds in onPanelResume; clearing hasRegistered lets the next resume add
        // them again.
        photoEditor.retouchManager.previewView.imageView.listeners.remove(this)
        editorView?.getCurrentPreView()?.listeners?.remove(this)
        hasRegistered = false
        return true
    }

    /**
     * Acts only on the change from not premium to a valid purchase type. It refreshes the tool
     * list and then stops listening for type changes.
     */
    override fun refreshFaceBox() {
        if (ProductCatalog.isValidType(IapRepo.getInstance(context).purchaseType) && !isPremium) {
            isPremium = true
            val adapter = toolAdapter
            if (adapter != null) {
                lazy(ToolListSource(0))
                val tools = lazy(RetouchToolListProvider(1))
                lazy(SecondaryToolListProvider(1))
                // isPremium was just set, so the mapped list is submitted, with data kept only on
                // tool id 1.
                val list = if (!isPremium) {
                    tools.value as List<Tool>
                } else {
                    (tools.value as Iterable<Tool>).map { item ->
                        item.copy(data = if (item.id != 1) null else item.data)
                    }
                }
                adapter.submitList(list)
            }
            // The type listener was added in onPanelCreate only for non-premium users.
            launchAction {
                val repo = IapRepo.getInstance(context)
                repo.removeOnTypeListener(this@RetouchEditPanel)
            }
        }
    }

    /**
     * Attachment is passed on to the open sub-panel, if any.
     */
    override fun onAttached() {
        activePanel?.onAttached()
    }

    /**
     * The adapter is created before the view check, so it exists even when panelView is null.
     */
    override fun onPanelCreate(initData: BaseEditPanel.PanelInitData) {
        super.onPanelCreate(initData)
        toolAdapter = ToolAdapter(this)

        val root = panelView ?: return
        val recyclerView = root.findViewById<RecyclerView>(R.id.face_tool_list_view)
        if (recyclerView != null) {
            recyclerView.adapter = toolAdapter

            lazy(ToolListSource(0))
            val toolsSource = lazy(RetouchToolListProvider(1))
            lazy(SecondaryToolListProvider(1))
            // Once purchased, only the auto tool keeps its extra data
            val toolList = if (!isPremium) {
                toolsSource.value as List<Tool>
            } else {
                (toolsSource.value as Iterable<Tool>).map { item ->
                    item.copy(data = if (item.id != 1) null else item.data)
                }
            }

            // A grid is used when all tools fit on the screen at once
            val useGrid = ScreenUtils.getScreenWidthPx(context) >=
                    toolList.size * context.resources.getDimensionPixelSize(R.dimen.dp_140)

            // For example, if dp_140 resolves to 420 px on a 1080 px screen, 2 tools need 840 px
            // and get a 2-column grid, while 3 tools need 1260 px and scroll horizontally.
            val layoutManager = if (useGrid) {
                GridLayoutManager(context, toolList.size)
            } else {
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            }
            recyclerView.layoutManager = layoutManager
            toolAdapter?.isGridMode = useGrid

            toolAdapter?.submitList(toolList)

            toggleButton = root.findViewById(R.id.compare_button)
            firstImage = root.findViewById(R.id.compare_first)
            secondImage = root.findViewById(R.id.compare_second)
            thirdImage = root.findViewById(R.id.compare_swap)
            alphaView = root.findViewById(R.id.bottom_outer_alpha_view)

            // Only the first image, the second image and the toggle get click handlers here.
            firstImage?.let {
                setDebouncedClickListener(it, block = ClickAction(this, 3))
            }
            secondImage?.let {
                setDebouncedClickListener(it, block = ClickHandler(this, 1))
            }
            toggleButton?.let {
                setDebouncedClickListener(it, block = ActivityClickFunction(this, 2))
            }

            // From here on, box taps and selections reach onFaceChanged and onRectChanged.
            faceBoxView?.addListener(this)
            // refreshFaceBox and onPanelDestroy remove this listener again.
            if (!isPremium) {
                IapRepo.getInstance(context).addOnTypeListener(this)
            }

            val toggleBtn = toggleButton
            // The face-choose prompt is logged only while the toggle is shown and not selected.
            if (toggleBtn != null && toggleBtn.visibility == View.VISIBLE && !toggleBtn.isSelected) {
                getToolHelper().onFaceChooseShow()
            }
        }
    }

    /**
     * Destroys both cached sub-panels. It then fades the face box out from a visible state, using
     * the animator's current duration, with FadeEndAction run at the end.
     */
    override fun onPanelDestroy() {
        super.onPanelDestroy()
        autoPanel?.onPanelDestroy()
        simplePanel?.onPanelDestroy()

        faceBoxView?.let { boxView ->
            boxView.animate().cancel()
            boxView.visibility = View.VISIBLE
            val anim = boxView.animate()
            anim.alpha(0.0f)
            anim.setDuration(anim.duration)
            anim.withEndAction(FadeEndAction(0, boxView, anim))
            anim.start()
        }

        // Removed without any check, since onPanelCreate may or may not have added it.
        IapRepo.getInstance(context).removeOnTypeListener(this)
    }

    /**
     * isShowing is cleared only when panelView exists. A visible panel slides out over 300 ms,
     * with a PanelScale state and a ShareOrHideAction listener attached.
     */
    override fun onPanelPause() {
        super.onPanelPause()

        panelView?.let { view ->
            isShowing = false

            if (view.visibility == View.VISIBLE) {
                val compare = compareView
                val btn = firstImage
                // The scale is the vertical gap from the first image down to the compare view,
                // divided by the panel height. For example, 1500 minus 1200 over a height of 600
                // gives 0.5. A zero height gives 0 and avoids dividing by zero.
                val scale = if (compare != null && btn != null) {
                    val viewHeight = view.height
                    if (viewHeight > 0) {
                        val compareLoc = IntArray(2)
                        compare.getLocationOnScreen(compareLoc)
                        val btnLoc = IntArray(2)
                        btn.getLocationOnScreen(btnLoc)
                        (compareLoc[1] - btnLoc[1]).toFloat() / viewHeight
                    } else {
                        0.0f
                    }
                } else {
                    0.0f
                }

                val state = PanelScale(scale, this)
                val callback = ShareOrHideAction(view, 1)

                if (view.visibility != View.GONE) {
                    val anim = SpotTranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f)
                    anim.setDuration(300L)
                    view.startAnimation(anim)
                    view.visibility = View.INVISIBLE
                    anim.animState = state
                    anim.setAnimationListener(AnimationEndCallbackListener(callback))
                }
            }
        }

        // The job is cancelled but kept, so the next resume sees it inactive and launches a fresh
        // one.
        faceBoxView?.visibility = View.GONE
        melvoNorJob?.cancel(null)

        editorListener?.let { listener ->
            editorView?.stateListeners?.remove(listener)
            editorListener = null
        }

        panelMatrixListener?.let { listener ->
            editorView?.preView?.matrixChangeListeners?.remove(listener)
            panelMatrixListener = null
        }

        // Any face box position and matrix are forgotten, so they must come again after resume.
        faceBoxRect = null
        faceMatrix = null
        pendingOffset = 0
    }

    /**
     * Starts the pair from startView and endView fully at the alpha view, then slides the panel in
     * if it was hidden.
     */
    override fun onPanelResume() {
        super.onPanelResume()

        panelView?.let { view ->
            if (view.visibility != View.VISIBLE) {
                alphaView?.alpha = 1.0f
                dimView?.alpha = 0.0f

                BaseEditPanel.showWithAnimation(view)
                view.visibility = View.VISIBLE
            }
        }
        callback.onCancel()

        // All three images start untinted on each resume.
        firstImage?.let { BaseEditPanel.setTintEnabled(it, false) }
        secondImage?.let { BaseEditPanel.setTintEnabled(it, false) }
        thirdImage?.let { BaseEditPanel.setTintEnabled(it, false) }

        if (!hasRegistered) {
            hasRegistered = true
            editorView?.getCurrentPreView()?.listeners?.add(this)
            photoEditor.retouchManager.previewView.imageView.listeners.add(this)
        }

        // Cancelling first also covers a job that has already completed before it is replaced.
        if (melvoNorJob?.isActive != true) {
            melvoNorJob?.cancel(null)
            melvoNorJob = launchAction(MelvoNorTask(this))
        }

        if (purchaseJob?.isActive != true) {
            purchaseJob?.cancel(null)
            purchaseJob = launchAction(PurchaseResultTask(this))
        }

        // The completion handler is attached on every resume, including to a job kept from an
        // earlier resume.
        melvoNorJob?.invokeOnCompletion(ResultActionCallback(this, 5))

        // Without the editor view, no state or matrix listeners are added.
        val view = editorView ?: return

        val stateListener = PanelEditorListener(this)
        view.addStateListener(stateListener)

        val matrixListener = PanelMatrixListener(this)
        view.preView?.addMatrixChangeListener(matrixListener)
    }

    /**
     * Creates the tracking helper on first call.
     */
    override fun getToolHelper(): RetouchEvents {
        return toolHelper.value as RetouchEvents
    }

    companion object {
        /**
         * 1 pauses a showing panel. 2 first syncs the toggle with the open sub-panel's visibility,
         * then resumes a hidden panel. 3 forgets the open sub-panel. Other values do nothing.
         */
        fun onStateChanged(panel: RetouchEditPanel, state: Int) {
            when (state) {
                1 -> {
                    if (panel.isShowing) {
                        panel.onPanelPause()
                    }
                }
                2 -> {
                    if (!panel.isShowing) {
                        panel.activePanel?.let { active ->
                            panel.toggleButton?.isSelected = active.visible
                        }
                        panel.onPanelResume()
                    }
                }
                3 -> {
                    panel.activePanel = null
                }
            }
        }

        /**
         * A null rect or missing box view does nothing. The rect's four sides become the left,
         * top, right and bottom margins. The box view must have ConstraintLayout params or the
         * cast throws.
         */
        fun applyRectMargins(panel: RetouchEditPanel, rect: Rect?) {
            if (rect == null) return
            val view = panel.faceBoxView ?: return

            val params = view.layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(rect.left, rect.top, rect.right, rect.bottom)
            view.layoutParams = params
        }
    }
}
