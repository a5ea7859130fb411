/*
 * Drives per-face retouching: adjustMaps holds one ItemValueTracker per face, filled by the seek
 * bar, by the auto switch or by the editor's auto results, and applyAdjustments sends those
 * trackers to the editor's retouchManager. onPanelCreate inflates the views and replaces the
 * pendingWork gate. onPanelDestroy, which here places the layout and attaches the face box,
 * completes that gate with true, so every applyAdjustments call queued earlier waits until then.
 * Face box callbacks (onFaceChanged, onLayerChanged, onRectChanged) choose the current tracker and
 * flag face box refreshes that the next apply or auto pass performs. requestStop applies or
 * cancels the edit, then clears all session state and closes the gate with false.
 */
package app.beautify.panel

import android.content.Context
import android.widget.ImageView
import app.cache.EPhotoEditor as PhotoEditor
import app.beautify.panel.BaseEditPanel as ViewUtils
import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView
import ai.photo.enhancer.edit.retouch.view.FaceBoxImageView
import ai.photo.enhancer.photoclear.newprogress.d_edit.bar.DecoratedCenterSeekBar
import ai.photo.enhancer.photoclear.view.AutoBeautifyLoadingView
import ai.photo.enhancer.photoclear.view.BeautifyFreeTrailStatusView
import android.graphics.Bitmap
import android.graphics.RectF
import android.util.ArrayMap
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.iap.IapRepo as AccountManager
import billing.PurchaseTypes as ProChecker
import beautify.select.ToolAdapter
import beautify.BeautifyRepository
import beautify.Tool as BeautifyTool
import beautify.BeautifyToolState
import app.click.SingleClickHandler
import app.result.ui2.ResultUiCallback as RectUpdateCallback
import ui.drawing.DrawingOverlayView
import editor.step.StepType as EditType
import app.editfilter.ActionClickHandler
import app.editfilter.PhotoEditValueProvider as AdapterProvider
import app.editfilter.LazyActionLambda
import app.editfilter.LazyActionLambda as PanelHiddenAction
import app.editfilter.PhotoEditActionProvider
import app.editfilter.PhotoEditActionProvider as TrackerProvider
import app.photo.ui.DeferredResultAction as FaceBoxRefreshAction
import app.photo.ui.DeferredResultAction
import app.retouch.tracking.RetouchEvents as ActivityResumeJob
import app.trial.FreeTrialStore
import concurrent.DeferredUtils
import app.device.NetworkUtils
import app.widget.PostedPanelAction
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import edit.BeautyOption

/**
 * Listens to the tool list, the seek bar, touches on the compare button, the free-trial banner,
 * the face box and the drawing overlay; the two drawing callbacks do nothing here.
 */
open class AutoBeautifyPanel(
    context: Context,
    lifecycleScope: CoroutineScope,
    val panelType: Int,
    photoEditor: PhotoEditor
    , @JvmField val editorView: EPhotoEditorView?,
    private val loadingView: AutoBeautifyLoadingView?,
    val addPanelContainer: ViewGroup,
    private val faceBoxView: FaceBoxImageView?,
    @JvmField val panelCallback: PanelCallbacks
) : BasePanel(context, lifecycleScope),
    ToolAdapter.SelectionListener,
    DecoratedCenterSeekBar.OnProgressChangeListener,
    View.OnTouchListener,
    BeautifyFreeTrailStatusView.FreeTrailListener,
    FaceBoxImageView.FaceBoxListener,
    DrawingOverlayView.DrawingListener {
    /**
     * updateCompareButton makes it active whenever any face has an active level; pressing it shows
     * the original photo through onTouch.
     */
    var compareButton: ImageView? = null

    internal val photoEditor: PhotoEditor = photoEditor

    private var panelRootView: View? = null
    private var toolRecycler: RecyclerView? = null
    private var seekBar: DecoratedCenterSeekBar? = null
    private var resetButton: ImageView? = null
    private var freeTrailStatusView: BeautifyFreeTrailStatusView? = null
    private var disableMask: View? = null
    private var toolNameText: TextView? = null
    private var autoToggle: View? = null
    private var bottomPanel: View? = null

    /**
     * Built on first use by getTracker, which casts it to the tracking events type.
     */
    private val trackerLazy = lazy(TrackerProvider(this, 3))

    /**
     * True between onStartTracking and onStopTracking; onProgressChanged sends preview updates
     * only while it is set.
     */
    private var dragging = false
    /**
     * Latest seek bar position; onStopTracking commits it, and each auto pass hands it to
     * updateResetButton.
     */
    private var lastProgress = 0

    /**
     * Built on first use by getToolAdapter, which casts it to ToolAdapter.
     */
    private val adapterLazy = lazy(AdapterProvider(this, 4))

    private val toolProvider = BeautifyRepository()
    /**
     * Keyed by the face box's selectIndex in getCurrentAdjustMap and getOrCreateAdjustMap, and by
     * the first value of each faceRects pair in buildSelectedParams.
     */
    private val adjustMaps = ArrayMap<Int, ItemValueTracker>()

    /**
     * Cancelled in requestStop.
     */
    @JvmField var autoJob: Job? = null
    /**
     * Latest job started by onSwitchToggled; each toggle cancels the previous one so that only the
     * newest pass writes values.
     */
    private var autoApplyJob: Job? = null

    /**
     * Enabled flag last reported per face by onLayerChanged; a false entry keeps tool 8 from being
     * selected or ticked for that face.
     */
    private val faceEnabledMap = androidx.collection.ArrayMap<Int, Boolean>()
    var faceJob: Job? = null
    /**
     * 0 after a face change, 2 or 1 once the selected face is reported enabled or disabled; with 1
     * the auto pass forces tool 8 to 0.
     */
    private var melvoNorState = 0

    /**
     * Gate that applyAdjustments awaits. It is replaced in onPanelCreate, completed with true in
     * onPanelDestroy and handed false through DeferredUtils.completeSafely in requestStop, so
     * queued edits either run or return without touching the editor.
     */
    private var pendingWork: CompletableDeferred<Boolean>? = null
    /**
     * False until the first auto pass ends; while false the auto switch shows the loading view and
     * face changes defer the face lottie through pendingFaceBox.
     */
    private var loadingDone = false
    /**
     * Set when the face index changes; the next applyAdjustments or auto pass clears it and sends
     * the selected rectangle to updateFaceBox instead of calling sendPendingFaceBox.
     */
    private var pendingFaceUpdate = false
    /**
     * Set by a face change before loading is done; sendPendingFaceBox consumes it once.
     */
    private var pendingFaceBox = false
    /**
     * -1 means no face seen yet, so the first onFaceChanged always counts as a change.
     */
    private var lastFaceIndex = -1
    /**
     * Face index and rectangle pairs from PanelInitData; its size decides whether the auto toggle
     * shows and is passed to the loading view as the count of faces to process.
     */
    private var faceRects: List<Pair<Int, RectF>> = emptyList()

    /**
     * With apply true, it opens the purchase page and returns false when isProLocked holds;
     * otherwise it commits the edit, spends one free trial when beauty type 7 was used by a
     * non-pro user who is online, and reports the result. With false it cancels the edit. Both
     * paths then hide the panel, detach the face box listeners, clear every tracker and flag,
     * close pendingWork and return true.
     */
    override suspend fun requestStop(apply: Boolean): Boolean {
        val adjustMaps = this.adjustMaps
        val photoEditor = this.photoEditor
        if (apply) {
            if (isProLocked(photoEditor)) {
                getTracker().onProIapShow("auto", "apply")
                this.panelCallback.openProPage(Pair(7, -1), true, true)
                return false
            }
            // also runs its block after currentEditSummary returns, so the summary describes the
            // edit as it was just before applyEdit.
            val result = photoEditor.retouchManager.currentEditSummary().also { photoEditor.retouchManager.applyEdit() }
            // True when any face's tracker had the auto switch on, since onSwitchToggled stores
            // the switch in changed.
            val autoUsed = adjustMaps.any { it.value.changed }
            if (result.beautyTypes.contains(7)) {
                if (!ProChecker.isPro(AccountManager.getInstance(this.context).purchaseType)) {
                    val trial = FreeTrialStore.getInstance(this.context).currentTrial()
                    // Example: 3 trials left saves 2; with no stored trial the value is -1 and
                    // nothing is saved.
                    val remaining = (trial?.remaining ?: 0) - 1
                    if (remaining >= 0 && NetworkUtils.isConnected(this.context)) {
                        launchAction {
                            FreeTrialStore.getInstance(this.context).saveRemaining(remaining)
                        }
                    }
                }
            }
            launchAction {
                this.panelCallback.onRetouchApplied(autoUsed, result)
            }
            // The tracker hears the applied tools; it is released unless auto was used.
            launchAction(RequestStopCollectLambda(this, autoUsed, result.run { app.beautify.model.BeautifyApplyStepOptions(isAdjusted, isManual, beautyTypes, skinTypes) }))
        } else {
            launchAction {
                this.photoEditor.retouchManager.cancelEdit()
            }
        }
        super.hidePanel()
        this.autoJob?.cancel()
        this.faceBoxView?.listeners?.remove(this)
        this.loadingView?.visibility = 8
        ViewUtils.hideWithAnimation(this.addPanelContainer, PanelHiddenAction(this, 3))
        val editorView = this.editorView
        if (editorView != null) {
            // Removes the state and matrix listeners that attachTo added in onPanelDestroy;
            // skipped without an editor view.
            detachFrom(photoEditor, editorView)
        }
        super.resetPanel()
        adjustMaps.clear()
        this.faceJob = null
        this.pendingFaceUpdate = false
        this.pendingFaceBox = false
        this.loadingDone = false
        this.disableMask?.visibility = 8
        this.seekBar?.disableTouch = false
        this.melvoNorState = 0
        this.faceEnabledMap.clear()
        // A waiting applyAdjustments gets false and returns, so edits queued for this session are
        // never sent after the panel closes.
        val work = this.pendingWork
        if (work != null) {
            DeferredUtils.completeSafely(work, false)
        }
        photoEditor.removeListener(this)
        this.lastFaceIndex = -1
        // The face lottie is only shown in retouch mode by sendPendingFaceBox, so it is only
        // removed there.
        if (photoEditor.editorCore.editType == EditType.RETOUCH) {
            photoEditor.retouchManager.previewView.removeFaceLottie()
        }
        return true
    }

    override fun onBrushChanged(type: Int) {
    }

    override fun onDrawPathReady(index: Int, bitmap: Bitmap?, drawPath: String) {
    }

    /**
     * Called by BasePanel.onFinished once a valid purchase is seen: hides the trial banner and
     * rebuilds the list from the pro tool set, giving each tool a point when the current face's
     * tracker holds a value above 0 for it.
     */
    override fun refreshFaceBox() {
        this.freeTrailStatusView?.visibility = 8
        val adjMap = getCurrentAdjustMap() ?: ItemValueTracker()
        val adapter = this.getToolAdapter()
        val states = this.toolProvider.getTools(true).mapTo(ArrayList()) { tool ->
            val index = adjMap.entryIndexes.get(tool.id, -1)
            val hasValue = index >= 0 && adjMap.entries[index].value > 0
            BeautifyToolState(hasValue, tool.id == this.selectedTool, tool)
        }
        adapter.setItems(this.context, states)
    }

    /**
     * Records the enabled flag for every reported face, but acts only on the selected face. If
     * that face is disabled, tool 8 is unticked, and when it was the current tool the selection
     * falls back to tool 3 with a posted panel action.
     */
    override fun onLayerChanged(faceIndex: Int, enabled: Boolean) {
        if (faceIndex == -1) {
            return
        }
        this.faceEnabledMap[faceIndex] = enabled
        // Only the first report for the selected face after a face change sets melvoNorState;
        // onFaceChanged resets it to 0.
        if (this.melvoNorState != 0) {
            return
        }
        val faceBox = this.faceBoxView
        if (faceBox == null || faceIndex != faceBox.selectedFaceId) {
            return
        }
        this.melvoNorState = if (enabled) 2 else 1
        val map = this.faceEnabledMap
        if (map[faceIndex] == false) {
            this.getToolAdapter().setItemChecked(8, false)
            if (this.selectedTool == 8) {
                this.selectedTool = 3
                this.getToolAdapter().selectByType(3)
                val rt = this.toolRecycler
                // Posted to the recycler so the action runs on a later UI pass, after selectByType
                // has updated the list.
                rt?.post(PostedPanelAction(this, 1))
            }
        }
    }

    /**
     * While the face box is dragged, the mask is shown to swallow clicks and the seek bar ignores
     * touches; both are restored when dragging stops.
     */
    override fun onTouchStateChanged(isDragging: Boolean) {
        val disableMask = this.disableMask
        if (isDragging) {
            disableMask?.visibility = 0
        } else {
            disableMask?.visibility = 8
        }

        val seekBar = this.seekBar
        seekBar?.disableTouch = isDragging
    }

    /**
     * On a new face index it flags the face box refresh, plus the face lottie if loading is not
     * done, and resets melvoNorState. It selects the face in the editor and then re-applies a
     * tracker already marked dirty; otherwise it highlights tool 2 and switches auto on, which
     * runs the auto pass for this face.
     */
    override fun onFaceChanged(index: Int, faceId: Int, rect: RectF, faceDetected: Boolean) {
        ViewUtils.log("AutoBeautifyPanel, onFaceSelected: index = $index, rect = $rect")
        if (faceDetected) {
            getTracker().onFaceChangeClick()
        }
        if (this.isShowing) {
            // Example: lastFaceIndex 0 and index 1 set pendingFaceUpdate; a second report for
            // index 1 does not.
            if (this.lastFaceIndex != index) {
                this.pendingFaceUpdate = true
                if (!this.loadingDone) {
                    this.pendingFaceBox = true
                }
            }
            val adjMap = getOrCreateAdjustMap() ?: ItemValueTracker()
            this.melvoNorState = 0
            // dirty is set only when auto was switched on for this face, so a face already
            // processed by auto just gets its stored values again.
            if (adjMap.dirty) {
                launchAction {
                    this.photoEditor.selectFace(faceId)
                    applyAdjustments(this, adjMap, true, false)
                }
            } else {
                launchAction {
                    this.photoEditor.selectFace(faceId)
                    val adapter = this.getToolAdapter()
                    val items = adapter.items
                    // Tool 2 is not among DEFAULT_LEVELS (3 to 8), so highlighting it only changes
                    // the list, not any tracked value.
                    val skinIndex = items.indexOfFirst { it.tool.id == 2 }
                    if (skinIndex >= 0) {
                        val skinItem = items.getOrNull(skinIndex)
                        if (skinItem != null) {
                            if (!skinItem.isSelected) {
                                items[skinIndex] = skinItem.copy(isSelected = true)
                                var i = 0
                                while (i < items.size) {
                                    if (i != skinIndex) {
                                        val item = items[i]
                                        // Only a selected item other than tool 2 is deselected and
                                        // redrawn; every other item silently loses its point
                                        // marker.
                                        if (item.isSelected && item.tool.id != 2) {
                                            items[i] = item.copy(isSelected = false)
                                            adapter.notifyItemChanged(i)
                                        } else {
                                            items[i] = item.copy(showPoint = false)
                                        }
                                    }
                                    i++
                                }
                                adapter.notifyItemChanged(skinIndex)
                            }
                            onSwitchToggled(true)
                        }
                    }
                }
            }
        }
        this.lastFaceIndex = index
    }

    /**
     * Each time the face box rectangle changes while the panel shows, the selected face rectangle
     * is sent to the editor.
     */
    override fun onRectChanged(rect: RectF) {
        if (this.isShowing) {
            val callback = RectUpdateCallback(2)
            val selectedRect = this.faceBoxView?.selectedFaceRect
            if (selectedRect != null) {
                this.photoEditor.updateFaceBox(selectedRect.second, callback)
            }
        }
    }

    /**
     * Forgetting the last face makes the next onFaceChanged count as a face change.
     */
    override fun onReset2() {
        this.lastFaceIndex = -1
    }

    /**
     * Tool 8 is refused with a toast and a tracking event when the selected face is marked
     * disabled. Tool 2 is highlighted in the list but never becomes selectedTool, so the seek bar,
     * title and stored values stay on the previous tool.
     */
    override fun onToolSelected(tool: BeautifyTool?) {
        val toolId = tool?.id ?: return
        if (toolId == 8) {
            val key = this.faceBoxView?.selectedFaceId ?: -1
            val map = this.faceEnabledMap
            if (map[key] == false) {
                val toastText = this.context.getString(2131952635)
                this.panelCallback.showToast(toastText)
                getTracker().onNoTeethDetected()
                return
            }
        }

        this.getToolAdapter().selectByType(toolId)

        if (toolId != 2) {
            this.toolNameText?.text = context.getString(tool.titleRes)
            this.selectedTool = toolId
            updateSelectedTool()
        }
    }

    /**
     * Switching on runs the auto pass: applyMultiAuto gets every face's stored levels and the
     * selected face, each tracked level takes the returned intensity, and the seek bar and list
     * follow. The first pass also ends the loading view. Switching off zeroes every level of the
     * current face, rebuilds the list with no points and re-applies all faces.
     */
    override fun onSwitchToggled(isAuto: Boolean) {
        val adjMap = getOrCreateAdjustMap() ?: return
        // requestStop reads this flag to tell whether auto was used on any face.
        adjMap.changed = isAuto

        if (isAuto) {
            adjMap.dirty = true
        }

        val prev = this.autoApplyJob
        prev?.cancel()

        if (isAuto) {
            if (!this.loadingDone) {
                val loadingView = this.loadingView
                loadingView?.visibility = 0
                loadingView?.setProcessStart(this.faceRects.size)
            }

            this.autoApplyJob = launchAction {
                val params = this.buildSelectedParams()
                val selectedFaceId = this.faceBoxView?.selectedFaceId ?: -1
                // Results other than BeautyOption are dropped; 2 is the same mode value
                // applyAdjustments passes when allFaces is true.
                val results = this.photoEditor.retouchManager.applyMultiAuto(selectedFaceId, LinkedHashMap<Int, Map<Int, Int>>(params), 2).filterIsInstance<BeautyOption>()

                val resultMap = SparseIntArray()
                for (item in results) {
                    resultMap.put(item.type, item.intensity)
                }

                val currentItems = ArrayList(this.getToolAdapter().items)
                val itemIndexMap = SparseIntArray()
                currentItems.forEachIndexed { idx, item ->
                    itemIndexMap.put(item.tool.id, idx)
                }

                // putValue ignores values of 0 or less, so a level missing from the results keeps
                // its previous intensity. Example: results {3→40} set level 3 to 40 and leave
                // levels 4 to 8 as they were.
                for (entry in adjMap.entries) {
                    val idx = itemIndexMap.get(entry.id, -1)
                    val toolId = entry.id
                    // Body tools stay off for a face without a detected body
                    val value = if (toolId == 8 && this.melvoNorState == 1) {
                        0
                    } else {
                        resultMap.get(toolId, 0)
                    }
                    adjMap.putValue(toolId, value)

                    if (this.selectedTool == toolId) {
                        this.setProgressValue(value, false)
                    }
                    if (idx >= 0) {
                        val item = currentItems[idx]
                        currentItems[idx] = item.copy(showPoint = value > 0, isSelected = this.selectedTool == toolId)
                    }
                    this.getToolAdapter().setItems(this.context, currentItems)
                }

                // Only on the first pass: the loading view stops, stays on screen for 500 ms,
                // queued pendingActions run once and are cleared, then the view hides.
                if (!this.loadingDone) {
                    this.loadingView?.stopProgress()
                    delay(500L)

                    this.pendingActions.forEach { action -> action.invoke() }
                    this.pendingActions.clear()

                    this.loadingView?.visibility = 8
                    this.loadingDone = true
                }

                this.updateResetButton(this.lastProgress)

                if (this.pendingFaceUpdate) {
                    this.pendingFaceUpdate = false
                    val callback = FaceBoxRefreshAction(this, 2)
                    val rect = this.faceBoxView?.selectedFaceRect
                    if (rect != null) {
                        this.photoEditor.updateFaceBox(rect.second, callback)
                    }
                } else {
                    this.sendPendingFaceBox()
                }
            }
        } else {
            // Zeroed directly because putValue skips 0; clearing activeValues also drops this face
            // from buildSelectedParams.
            adjMap.activeValues.clear()
            val entries = adjMap.entries
            for (i in entries.indices) {
                entries[i] = entries[i].copy(intensity = 0)
            }

            this.setProgressValue(0, false)
            this.updateResetButton(0)

            val isPro = ProChecker.isPro(AccountManager.getInstance(this.context).purchaseType)
            val tools = this.toolProvider.getTools(isPro)
            val states = tools.mapTo(ArrayList()) { tool ->
                BeautifyToolState(false, this.selectedTool == tool.id, tool)
            }
            val finalStates = ArrayList(states)

            this.getToolAdapter().setItems(this.context, finalStates)

            this.autoApplyJob = launchAction {
                // allFaces is true so the other faces' stored levels are sent together with this
                // face's zeroed levels.
                applyAdjustments(this, adjMap, true, true)
            }
        }
        updateCompareButton()
    }

    /**
     * Action 0 (press) shows the original photo and hides the face box; 1 (release) and 3 (cancel)
     * bring back the edited photo and the face box. Returning true keeps the rest of the gesture
     * coming to this listener.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }

        if (event.action == 0) {
            launchAction {
                this.photoEditor.showOriginal()
                this.faceBoxView?.alpha = 0.0f
            }
        } else if (event.action == 1 || event.action == 3) {
            launchAction {
                this.photoEditor.showEdited()
                this.faceBoxView?.alpha = 1.0f
            }
        }
        return true
    }

    override fun onStartTracking(startValue: Int, value: Int) {
        this.dragging = true
    }

    /**
     * Releasing the seek bar commits the last position and refreshes the face box, unlike the
     * preview updates sent while dragging.
     */
    override fun onStopTracking() {
        this.dragging = false
        updateParams(this.lastProgress, applyRetouch = true, updateFace = true)
    }

    override fun onProgressChanged(previous: Int, position: Int) {
        this.lastProgress = position
        if (this.dragging) {
            updateParams(position, applyRetouch = false, updateFace = false)
        }
    }

    /**
     * The trial banner's button logs the tap and opens the purchase page for the same (7, -1) pair
     * used by requestStop.
     */
    override fun onTryClick() {
        getTracker().onProBannerClick("auto")
        getTracker().onProIapShow("auto", "banner")
        panelCallback.openProPage(Pair(7, -1), true, false)
    }

    /**
     * Re-applies and commits the current face's values when the panel resumes; nothing is applied
     * when no face is selected.
     */
    override fun onPanelResume() {
        val adjMap = getCurrentAdjustMap()
        if (adjMap != null) {
            launchAction {
                applyAdjustments(this, adjMap, true, false)
            }
        }
    }

    /**
     * Replaces pendingWork so that edits from this opening wait for onPanelDestroy. It inflates
     * and wires the layout only once and reuses it on later openings, then resets the tool to 3,
     * shows the auto toggle only for more than one face, hands the face list to the face box and
     * registers with the editor.
     */
    override fun onPanelCreate(initData: ViewUtils.PanelInitData) {
        super.onPanelCreate(initData)

        // An applyAdjustments still waiting on the old gate is cancelled; its runCatching turns
        // that into false, so it returns.
        this.pendingWork?.cancel()
        this.pendingWork = CompletableDeferred()

        val rootView = this.panelRootView
        if (rootView == null) {
            val inflater = LayoutInflater.from(this.context)
            // Not attached yet; onPanelDestroy adds it to the container.
            val layout = inflater.inflate(2131558783, this.addPanelContainer, false)
            if (layout != null) {
                this.panelRootView = layout

                this.toolRecycler = layout.findViewById(2131363256)
                val resetView = layout.findViewById<ImageView>(2131362582)
                this.resetButton = resetView
                this.seekBar = layout.findViewById(2131364240)
                this.disableMask = layout.findViewById(2131364371)
                this.toolNameText = layout.findViewById(2131363700)
                this.autoToggle = layout.findViewById(2131362704)

                val seekBar = this.seekBar
                seekBar?.setOnProgressChangeListener(this)

                val seekBar2 = this.seekBar
                seekBar2?.addValueChangeHelper(ValueChangeHelper())

                val compareView = layout.findViewById<ImageView>(2131362575)
                this.compareButton = compareView
                this.bottomPanel = layout.findViewById(2131362897)
                this.freeTrailStatusView = layout.findViewById(2131364238)

                updateResetButton(0)

                val recycler = this.toolRecycler
                recycler?.let { rv ->
                    val layoutManager = LinearLayoutManager(this.context, 0, false)
                    rv.layoutManager = layoutManager
                    rv.adapter = this.getToolAdapter()
                }

                // A click listener that does nothing makes the panel consume taps so they do not
                // reach views beneath it.
                layout.setOnClickListener(NoOpClickListener())

                val resetBtn = this.resetButton
                resetBtn?.let { view ->
                    SingleClickHandler.setOnClick(view, 0L, ActionClickHandler(this, 2), 3)
                }

                val autoSelector = this.autoToggle
                autoSelector?.let { view ->
                    SingleClickHandler.setOnClick(view, 0L, SelectToggleListener(view, this), 3)
                }

                val compareView2 = this.compareButton
                compareView2?.setOnTouchListener(this)

                val compareView3 = this.compareButton
                compareView3?.let {
                    SingleClickHandler.setOnClick(it, 0L, PhotoEditActionProvider(this, 3), 3)
                }

                val compareBottom = layout.findViewById<View>(2131362574)
                SingleClickHandler.setOnClick(compareBottom, 0L, LazyActionLambda(this, 4), 3)

                val checkView = layout.findViewById<View>(2131362579)
                SingleClickHandler.setOnClick(checkView, 0L, DeferredResultAction(this, 2), 3)

                val disableMask = this.disableMask
                disableMask?.setOnClickListener(NoOpClickListener())

                val freeTrailView = this.freeTrailStatusView
                freeTrailView?.setFreeTrailListener(this)

                val freeTrailView2 = this.freeTrailStatusView
                if (freeTrailView2 != null) {
                    val remainingTrial = FreeTrialStore.getInstance(this.context).currentTrial()
                    freeTrailView2.setRemainingTrials(remainingTrial?.remaining ?: 0)
                }
            }
        }

        val loadingView = this.loadingView
        loadingView?.setBackgroundColor(ContextCompat.getColor(loadingView.context, 2131100005))

        this.selectedTool = 3

        val autoSelector = this.autoToggle
        autoSelector?.isSelected = initData.autoSelected

        this.faceRects = initData.faceRects
        val autoSelector2 = this.autoToggle
        // Example: one face hides the toggle (8, GONE); two faces show it (0, VISIBLE).
        autoSelector2?.visibility = if (this.faceRects.size <= 1) 8 else 0

        val autoSelector3 = this.autoToggle
        if (autoSelector3 != null && autoSelector3.visibility == 0) {
            if (!autoSelector3.isSelected) {
                getTracker().onFaceChooseShow()
            }
        }

        val faceBox = this.faceBoxView
        faceBox?.setFaceRectList(this.faceRects)
        faceBox?.setSelectIndex(initData.selectIndex)

        this.photoEditor.addListener(this)
    }

    /**
     * Hides the editor preview, puts the inflated layout into addPanelContainer at full width and
     * wrapped height, rebuilds the list for the current face and shows the panel. It then attaches
     * the face box and opens pendingWork. An early return for a missing layout, bottom panel, face
     * box or editor view leaves the gate closed.
     */
    override fun onPanelDestroy() {
        super.onPanelDestroy()

        val photoEditor = this.photoEditor
        photoEditor.setPreviewVisible(false)

        val layout = this.panelRootView ?: return

        val isPro = ProChecker.isPro(AccountManager.getInstance(this.context).purchaseType)

        if (isPro) {
            // Pro users never see the free-trial banner.
            this.freeTrailStatusView?.visibility = 8
        }

        this.addPanelContainer.removeAllViews()
        this.addPanelContainer.addView(
            layout,
            ViewGroup.LayoutParams(-1, -2)
        )

        this.addPanelContainer.visibility = 0

        val bottomPanel = this.bottomPanel ?: return

        val adjMap = getCurrentAdjustMap() ?: ItemValueTracker()
        val adapter = this.getToolAdapter()
        val showPro = ProChecker.isPro(AccountManager.getInstance(this.context).purchaseType)
        val tools = this.toolProvider.getTools(showPro)
        val states = tools.mapTo(ArrayList()) { tool ->
            val index = adjMap.entryIndexes.get(tool.id, -1)
            val hasValue = index >= 0 && adjMap.entries[index].value > 0
            BeautifyToolState(hasValue, this.selectedTool == tool.id, tool)
        }
        adapter.setItems(this.context, states)

        updateSelectedTool()

        ViewUtils.showWithAnimation(this.addPanelContainer)
        this.addPanelContainer.post(PositionRunnable(0, this, bottomPanel))

        val faceBox = this.faceBoxView ?: return
        val editorView = this.editorView ?: return
        attachTo(photoEditor, editorView, faceBox)
        // Releases every applyAdjustments call waiting since onPanelCreate.
        this.pendingWork?.complete(true)

        val autoSelector = this.autoToggle
        // The face box overlay shows only while auto is selected and there is more than one face.
        setVisible(autoSelector != null && autoSelector.isSelected && this.faceRects.size > 1, faceBox)
    }

    /**
     * Null when there is no face box or its index is negative; never creates a tracker.
     */
    private fun getCurrentAdjustMap(): ItemValueTracker? {
        val selectedIndex = this.faceBoxView?.selectIndex
        if (selectedIndex != null && selectedIndex >= 0) {
            return this.adjustMaps[selectedIndex]
        }
        return null
    }

    /**
     * Same lookup as getCurrentAdjustMap, but stores a new empty tracker the first time a face is
     * seen.
     */
    private fun getOrCreateAdjustMap(): ItemValueTracker? {
        val selectedIndex = this.faceBoxView?.selectIndex
        if (selectedIndex != null && selectedIndex >= 0) {
            val tracker = this.adjustMaps.getOrPut(selectedIndex) { ItemValueTracker() }
            return tracker
        }
        return null
    }

    /**
     * Builds face index to (tool id to intensity) for each face whose tracker has active levels,
     * skipping levels at 0 and faces without a tracker. Example: face 0 with levels {3→40, 4→0}
     * and face 1 with no tracker give {0: {3: 40}}.
     */
    private fun buildSelectedParams(): LinkedHashMap<Int, LinkedHashMap<Int, Int>> {
        val params = LinkedHashMap<Int, LinkedHashMap<Int, Int>>()
        for (rect in this.faceRects) {
            val faceIndex = rect.first
            val tracker = this.adjustMaps[faceIndex]
            if (tracker != null && tracker.activeValues.size > 0) {
                val innerMap = LinkedHashMap<Int, Int>()
                tracker.entries.forEach { entry ->
                    if (entry.value > 0) {
                        innerMap[entry.id] = entry.value
                    }
                }
                params[faceIndex] = innerMap
            }
        }
        return params
    }

    /**
     * The flag is cleared even when the panel is hidden, so a deferred lottie is then dropped
     * rather than kept for later.
     */
    fun sendPendingFaceBox() {
        if (!this.pendingFaceBox) {
            return
        }
        this.pendingFaceBox = false
        if (!this.isShowing) {
            return
        }
        val rect = this.faceBoxView?.selectedFaceRect
        if (rect != null) {
            val faceBox = rect.second
            val photoEditor = this.photoEditor
            if (photoEditor.editorCore.editType == EditType.RETOUCH) {
                photoEditor.retouchManager.previewView.showFaceLottie(faceBox)
            }
        }
    }

    /**
     * The reset button is active only for a positive value; the compare button is re-checked each
     * time.
     */
    private fun updateResetButton(count: Int) {
        if (count > 0) {
            resetButton?.let { ViewUtils.setActive(it, true) }
        } else {
            resetButton?.let { ViewUtils.setActive(it, false) }
        }
        updateCompareButton()
    }

    /**
     * Active when the current face or any other face has at least one active level; inactive
     * otherwise.
     */
    private fun updateCompareButton() {
        val currentMap = getCurrentAdjustMap()
        val hasAnyParams = (currentMap?.activeValues?.size ?: 0) > 0
        if (hasAnyParams) {
            compareButton?.let { ViewUtils.setActive(it, true) }
            return
        }
        var hasAny = false
        adjustMaps.forEach { _, t ->
            if (t.activeValues.size > 0) {
                hasAny = true
            }
        }
        if (hasAny) {
            compareButton?.let { ViewUtils.setActive(it, true) }
        } else {
            compareButton?.let { ViewUtils.setActive(it, false) }
        }
    }

    /**
     * Ignored while selectedTool is -1. A progress of 0 drops the tool from the active set and
     * zeroes its entry, since putValue skips 0; a positive value is stored. The list tick follows
     * the value, except tool 8 stays unticked for a disabled face. The values are then applied,
     * and the reset button and trial banner refreshed.
     */
    private fun updateParams(progress: Int, applyRetouch: Boolean, updateFace: Boolean) {
        if (this.selectedTool == -1) {
            return
        }
        val toolId = this.selectedTool
        // With no face selected, the values go into a temporary tracker that is applied but not
        // kept in adjustMaps.
        val adjMap = getOrCreateAdjustMap() ?: ItemValueTracker()
        if (progress == 0) {
            val existingIndex = adjMap.entryIndexes.get(toolId, -1)
            if (existingIndex >= 0) {
                val entries = adjMap.entries
                val entry = entries[existingIndex]
                if (entry.value != 0) {
                    adjMap.activeValues.remove(toolId)
                    entries[existingIndex] = entry.copy(intensity = 0)
                }
            }
        } else {
            adjMap.putValue(toolId, progress)
        }

        if (toolId == 8) {
            val selectedFaceId = this.faceBoxView?.selectedFaceId ?: -1
            val enabled = this.faceEnabledMap[selectedFaceId]
            if (enabled == false) {
                this.getToolAdapter().setItemChecked(toolId, false)
            } else {
                this.getToolAdapter().setItemChecked(toolId, progress > 0)
            }
        } else {
            this.getToolAdapter().setItemChecked(toolId, progress > 0)
        }

        launchAction {
            applyAdjustments(this, adjMap, applyRetouch, updateFace)
        }

        updateResetButton(progress)
        updateFreeTrialStatus()
    }

    /**
     * With applyRetouch false only the seek bar moves; onProgressChanged applies nothing because
     * dragging is false.
     */
    fun setProgressValue(value: Int, applyRetouch: Boolean) {
        this.seekBar?.setProgress(value)
        if (applyRetouch) {
            updateParams(value, applyRetouch = true, updateFace = true)
        }
    }

    /**
     * Does nothing when selectedTool is not in the list; otherwise shows its title and loads the
     * current face's stored value, or 0, into the seek bar and reset button.
     */
    internal fun updateSelectedTool() {
        val selectedId = this.selectedTool
        val tool = this.getToolAdapter().items
            .map { it.tool }
            .firstOrNull { it.id == selectedId }
        if (tool == null) {
            return
        }
        this.toolNameText?.text = context.getString(tool.titleRes)
        val adjMap = getCurrentAdjustMap() ?: ItemValueTracker()
        val existingIndex = adjMap.entryIndexes.get(tool.id, -1)
        val progress = if (existingIndex < 0) 0 else adjMap.entries[existingIndex].value
        setProgressValue(progress, false)
        updateResetButton(progress)
        updateFreeTrialStatus()
    }

    /**
     * Shows the trial banner only to non-pro users while tool 7 is selected with a non-zero value
     * on the current face. The banner-show event is logged only when the banner goes from hidden
     * to shown.
     */
    private fun updateFreeTrialStatus() {
        val adjMap = getCurrentAdjustMap() ?: ItemValueTracker()
        val isPro = ProChecker.isPro(AccountManager.getInstance(this.context).purchaseType)
        val show = if (!isPro) {
            val index = adjMap.entryIndexes.get(7, -1)
            val value = if (index < 0) 0 else adjMap.entries[index].value
            value != 0 && this.selectedTool == 7
        } else {
            false
        }
        if (show) {
            val view = this.freeTrailStatusView
            if (view != null && view.visibility != 0) {
                getTracker().onProBannerShow("auto")
            }
        }
        this.freeTrailStatusView?.visibility = if (show) 0 else 8
    }

    private fun getToolAdapter(): ToolAdapter {
        return this.adapterLazy.value as ToolAdapter
    }

    internal fun getTracker(): ActivityResumeJob {
        return this.trackerLazy.value as ActivityResumeJob
    }

    /**
     * Tool id driving the seek bar and title; 3 at start and on each opening, and updateParams
     * ignores -1.
     */
    private var selectedTool = 3

    /**
     * Run once and cleared when the first auto pass finishes loading.
     */
    private val pendingActions = ArrayList<() -> Unit>()

    companion object {
        const val NO_PROGRESS = 0

        // Waits for pendingWork; any result other than true, including a cancelled or missing
        // gate, returns without editing. Otherwise it refreshes the face box or sends the pending
        // lottie, then sends the tracker's levels for the selected face. With allFaces it also
        // sends every face's stored levels and mode 2, else none and mode 0; commit is passed
        // through unchanged.
        private suspend fun applyAdjustments(
            panel: AutoBeautifyPanel,
            tracker: ItemValueTracker,
            commit: Boolean,
            allFaces: Boolean
        ) {
            val ready = runCatching {
                panel.pendingWork?.await()
            }.getOrDefault(false)

            if (ready != true) {
                return
            }

            val photoEditor = panel.photoEditor
            val faceBoxView = panel.faceBoxView

            if (panel.pendingFaceUpdate) {
                panel.pendingFaceUpdate = false
                val callback = FaceBoxRefreshAction(panel, 2)
                val rect = faceBoxView?.selectedFaceRect
                if (rect != null) {
                    photoEditor.updateFaceBox(rect.second, callback)
                }
            } else {
                panel.sendPendingFaceBox()
            }

            val params: Map<Int, Map<Int, Int>> = if (allFaces) panel.buildSelectedParams() else emptyMap()
            val selectedFaceId = faceBoxView?.selectedFaceId ?: -1
            photoEditor.retouchManager.applyEditOptions(
                selectedFaceId,
                tracker.entries.map { BeautyOption(it.id, it.intensity) },
                params,
                commit,
                if (allFaces) 2 else 0
            )
        }
    }
}
