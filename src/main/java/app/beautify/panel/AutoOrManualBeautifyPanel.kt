/*
 * Runs a photo retouch panel that works in an automatic mode (selectType 1), where a chosen face
 * gets a strength from the slider, or a manual mode (selectType 2), where a brush mask on the
 * drawing overlay is used. panelType picks the feature; tracking strings call 6 "skin" and 7
 * "darkcircle", and type 8 adds per-face teeth checks. onPanelCreate picks the mode and, on its
 * first run only, wires the listeners. onPanelResume attaches the layout and face boxes,
 * onPanelPause hides and detaches them, and onPanelStop resets every flag and cache. Slider levels
 * and teeth results live in FaceState and are shared by the slider, face and layer callbacks. Face
 * actions that arrive before onReset are held in pendingRuns.
 */
package app.beautify.panel

import app.beautify.panel.BaseEditPanel as ViewUtils
import actions.PanelCloseHandler
import actions.SeekBarUpdater
import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView
import ai.photo.enhancer.edit.retouch.view.FaceBoxImageView
import ai.photo.enhancer.photoclear.ConfigLoader as AppConfig
import ai.photo.enhancer.photoclear.newprogress.d_edit.bar.DecoratedCenterSeekBar
import ai.photo.enhancer.photoclear.view.BeautifyAnimatorGuideView
import ai.photo.enhancer.photoclear.view.BeautifyFreeTrailStatusView
import ai.photo.enhancer.photoclear.view.SimpleAutoBeautifyLoadingView
import ai.photo.enhancer.photoclear.view.StepSeekBar
import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.iap.IapRepo as BillingRepository
import billing.isPremium
import app.effects.gradient.GuideAnimationEndListener as GuideAnimatorListener
import app.effects.gradient.GradientClickListener
import app.effects.gradient.MultiActionSupplierAlt as PanelHideCallback
import app.effects.gradient.ValueSupplier as RetouchTrackerFactory
import callbacks.TitleSaveHandler
import app.result.ui.ClickActionAdapter
import app.result.ui.ResultActionHandler
import app.result.ui.ViewClickAdapter
import app.result.ui.ViewEventHandler
import androidx.collection.ArrayMap as CompactMap
import androidx.collection.ArraySet as CompactSet
import log.Logger as DebugLog
import ui.drawing.DrawingOverlayView
import ui.drawing.d
import app.cache.BeautifyStepManager as EditHistory
import app.cache.EPhotoEditor as PhotoEditor
import editor.RetouchLevel
import ext.completeSafely
import ext.playFromStart
import app.effects.gradient.GradientHandler as FaceJobCompletion
import history.RedoClickHandler
import app.iap.callbacks.IapF3ClickHandler1
import app.effects.gradient.GradientHandler as SelectJobCompletion
import log.LogUtil
import editor.step.StepType as EditType
import optionlist.OptionAdapter
import beautify.BeautifySkinState as OptionItem
import beautify.BeautifyRepository as OptionProvider
import app.prefs.PhotoPrefRepository
import retouch.RetouchStepListener
import android.text.style.ImageSpan as BadgeImageSpan
import switches.AutoSwitchHandler
import switches.ManualSwitchHandler
import app.retouch.tracking.RetouchEvents as RetouchTracker
import contextutil.ColorUtils
import app.device.PreferenceKeys as PrefStore
import app.device.setOnThrottledClickListener
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * One object takes the callbacks of the seek bar, step bar, free-trial banner, compare button,
 * face box view, drawing overlay and retouch steps, so all of them read and write the same fields
 * below. Most editor work goes through launchAction, and some of the returned jobs are kept so
 * they can be cancelled later.
 */
class AutoOrManualBeautifyPanel(
    context: Context,
    val editType: Int,
    @JvmField val photoEditor: PhotoEditor,
    @JvmField val editorView: EPhotoEditorView?,
    val addPanelView: ViewGroup,
    val guideView: BeautifyAnimatorGuideView?,
    val faceBoxView: FaceBoxImageView?,
    val loadingView: SimpleAutoBeautifyLoadingView?,
    @JvmField val panelCallback: PanelCallbacks,
    lifecycleScope: CoroutineScope
) : BasePanel(context, lifecycleScope), DecoratedCenterSeekBar.OnProgressChangeListener,
    StepSeekBar.StepChangeListener, BeautifyFreeTrailStatusView.FreeTrailListener,
    View.OnTouchListener, FaceBoxImageView.FaceBoxListener,
    DrawingOverlayView.DrawingListener, RetouchStepListener, GradientClickListener {

    /**
     * Five strengths chosen by levelIndex or a step index; the default levelIndex of 1 gives 0.25.
     */
    companion object {
        @JvmField
        val LEVELS = floatArrayOf(0f, 0.25f, 0.5f, 0.75f, 1f)
    }

    /**
     * Built on first use by invoking the factory with this panel and 2, then cast; a result of
     * another type would throw ClassCastException. Every call made on it in this class reports a
     * UI event.
     */
    val retouchController: RetouchTracker by lazy { RetouchTrackerFactory(this, 2)() as RetouchTracker }
    /**
     * The layout is inflated on first access with addPanelView supplying layout params but without
     * attaching it; onPanelResume adds the root.
     */
    val views by lazy { PanelViews(context, addPanelView) }
    /**
     * Per-face levels and teeth results, read by seekTo, setSeekEnabled, onProgressChanged and
     * onLayerChanged, and cleared in onPanelStop.
     */
    val faceState = FaceState()
    @get:JvmName("getControllerValue") val controller = FaceBoxController()
    /**
     * Feeds the option grid, which is visible only for panelType 6; the items are rebuilt from
     * itemProvider with the current premium state.
     */
    val adapter = OptionAdapter(this)
    val itemProvider = OptionProvider()
    val settings = PhotoPrefRepository.instance(context)
    /**
     * Makes applyFace calls render one at a time; a second caller suspends until the first render
     * returns.
     */
    val mutex = Mutex()

    /**
     * Set by the first onPanelCreate and never cleared, so click and change listeners are attached
     * once per panel instance.
     */
    var initialized = false
    /**
     * Set only by onDone; until then setLoadingVisible(false) leaves the loading view as it is.
     */
    var cancelled = false
    /**
     * 1 is automatic and 2 is manual, as read by updateUi; onPanelStop sets 0 so that the next
     * setPanelMode call with 1 or 2 is not skipped.
     */
    var selectType = 0
    /**
     * Index into LEVELS, written by onStepSelected and reset to 1 on stop.
     */
    var levelIndex = 1
    var faceIndex = 0
    /**
     * True from onStartTracking until onStopTracking, so only slider drags are stored and applied.
     */
    var pendingUpdate = false
    var updateJob: Job? = null
    var paramsJob: Job? = null
    var selectJob: Job? = null
    var selectedFaceId = -1
    var faceList: List<Pair<Int, RectF>> = emptyList()
    /**
     * Lets only the first queueFaceAction call through until onPanelStop clears it.
     */
    var queued = false
    /**
     * Set by onReset; before that, face actions wait in pendingRuns.
     */
    var ready = false
    /**
     * Asks onPanelCreate to start the status job that follows the first loading view.
     */
    var showStatus = false
    var statusJob: Job? = null
    /**
     * Set by a forced requestStop and cleared in onPanelStop; while it is set, further stop
     * requests return false.
     */
    var applying = false
    var idleJob: Job? = null
    var faceJob: Job? = null
    var dataJob: Job? = null
    /**
     * Overwritten from the init data in onPanelCreate; the branches below compare it against 3 to
     * 8.
     */
    var panelType = 3

    val panelContainer: ViewGroup get() = addPanelView
    /** The host's callbacks under the name the close button uses. */
    val callback: PanelCallbacks? get() = panelCallback

    /** Closes the panel: its face boxes are hidden and its listeners leave the editor. */
    fun dismiss() {
        // Hides the face boxes first, then removes the panel from the editor view if one exists.
        setVisible(false, faceBoxView)
        editorView?.let { detachFrom(photoEditor, it) }
    }

    /**
     * The constructor context is kept as a field under this name.
     */
    @JvmField
    val context3: Context = context

    // 面板就绪前暂存的人脸操作
    val pendingRuns = ArrayList<() -> Unit>()

    /**
     * 在互斥锁保护下渲染指定人脸。
     * @param index 人脸索引。
     */
    suspend fun applyFace(index: Int) {
        // withLock suspends instead of blocking, so calling applyFace from a coroutine does not
        // hold the thread while waiting.
        mutex.withLock {
            photoEditor.renderFace(index)
        }
    }

    /**
     * 显示免费试用状态视图，并记录对应功能的展示事件。
     */
    fun showFreeTrail() {
        // The visibility check means the banner event is reported once per showing; panel types
        // other than 6 and 7 show the banner with no event.
        if (views.freeTrailView.visibility != View.VISIBLE) {
            views.freeTrailView.visibility = View.VISIBLE
            if (panelType == 7) {
                retouchController.onProBannerShow("darkcircle")
            } else if (panelType == 6) {
                retouchController.onProBannerShow("skin")
            }
        }
    }

    /**
     * 请求结束当前面板；需要购买时改为打开购买入口。
     * @param force 是否为用户主动应用。
     * @return 已启动结束流程时返回true。
     */
    override suspend fun requestStop(force: Boolean): Boolean {
        // A second request while a forced stop is running is refused with false.
        if (applying) return false
        // When a purchase is needed, the purchase entry opens with (panelType, faceIndex) and the
        // panel stays open; applying is not set, so the user can try again.
        if (force && requiresPurchase(photoEditor)) {
            retouchController.onProIapShow(if (panelType == 6) "skin" else "darkcircle", "apply")
            panelCallback.updateRange(Pair(panelType, faceIndex), false, true)
            return false
        }
        // A non-forced stop still launches the stop work but leaves applying false.
        if (force) {
            applying = true
        }
        // The stop work runs as a launched job, and IapF3ClickHandler1 receives its completion.
        launchAction(RequestStopLambda(this, force)).invokeOnCompletion(IapF3ClickHandler1(this))
        return true
    }

    /**
     * 处理进度开始变化的回调，设置待处理更新标志并记录当前选中的人脸。
     * @param progress 当前进度值。
     * @param max 最大进度值。
     */
    override fun onStartTracking(progress: Int, max: Int) {
        // Adding the face to enabledFaces makes levelOrDefault return its saved level, or 0,
        // instead of the caller's fallback from now on.
        pendingUpdate = true
        val id = faceBoxView?.selectedFaceId ?: -1
        if (id != -1) {
            faceState.enabledFaces.add(id)
        }
    }

    /**
     * 刷新选项列表并隐藏免费试用视图。
     */
    override fun refreshFaceBox() {
        // Only the option whose id equals faceIndex is marked selected; the premium state is read
        // again so locked options follow the purchase.
        views.freeTrailView.visibility = View.GONE
        val isPro = isPremium(BillingRepository.getInstance(context).purchaseState)
        val items = itemProvider.getOptions(isPro).map { OptionItem(it, it.id == faceIndex) }
        adapter.submitList(items)
    }

    /**
     * 更新美颜参数，仅在当前编辑类型为修饰时执行。
     * @param apply 是否应用参数更改。
     * @param update 是否更新参数。
     */
    fun updateParams(apply: Boolean, update: Boolean) {
        // Outside the retouch edit type nothing is launched, and paramsJob keeps the previous job.
        if (photoEditor.editorCore.editType != EditType.RETOUCH) {
            DebugLog.d("AutoOrManualBeautifyPanel,updateParams: current edit type is not retouch")
            return
        }
        // apply and update are handed to the job unchanged; paramsJob keeps a handle to the latest
        // one.
        paramsJob = launchAction(ApplyOptionsLambda(this, apply, update))
    }

    /**
     * 判断当前是否为自动模式（类型6除外）。
     * @return 自动模式时返回true，否则返回false。
     */
    fun getController(): FaceBoxController = controller

    /** The undo button (app.result.ui.ViewClickAdapter hands its clicks here). */
    override fun onClick(view: View) {
        // Undo is run for selectedFaceId, which is -1 when no face is picked.
        retouchController.onUndoClick()
        launchAction { photoEditor.retouchManager.undo(selectedFaceId) }
    }

    /** Shows, hides and clears the face boxes drawn over the photo. */
    inner class FaceBoxController {
        fun showFaceBoxes() {
            setVisible(true, faceBoxView)
        }

        fun hideFaceBoxes() {
            setVisible(false, faceBoxView)
        }

        /** Drops the selected face. */
        fun clear() {
            // Resetting both the panel field and the view's selectIndex keeps them in step, and
            // invalidate redraws the boxes without a highlight.
            selectedFaceId = -1
            faceBoxView?.let {
                it.selectIndex = -1
                it.invalidate()
            }
        }

        /** Drops the selected face and hides the boxes. */
        fun reset() {
            clear()
            hideFaceBoxes()
        }

        /** Selects the face tab, which shows the boxes to pick a face from. */
        fun selectFaceTab() {
            // Marking the tab selected lets canSelectFace pass its first check.
            views.vFace.isSelected = true
            showFaceBoxes()
        }
    }

    /**
     * Example: panelType 3 with selectType 1 gives true; panelType 6 gives false in either mode.
     */
    fun isAutoMode(): Boolean {
        if (panelType == 6 || selectType != 1) return false
        return true
    }

    /**
     * 停止拖动时触发，若存在待处理的更新则执行参数更新。
     */
    override fun onStopTracking() {
        // One full apply per drag; the calls made during the drag in onProgressChanged pass false,
        // false.
        if (pendingUpdate) {
            this.updateParams(true, true)
            pendingUpdate = false
        }
    }

    /**
     * 判断是否可以选择人脸功能，当人脸开关选中、当前选择类型为1且满足人脸数量条件时返回true。
     * @return 如果可以选择人脸则返回true，否则返回false。
     */
    fun canSelectFace(): Boolean {
        // Needs the face tab on, automatic mode, and more than one face, because of
        // canSelectFaceCount.
        return views.vFace.isSelected && selectType == 1 && canSelectFaceCount()
    }

    /**
     * 判断是否在自动模式下人脸数量大于1，以确定是否可以选择人脸。
     * @return 如果在自动模式下人脸数量大于1，则返回true，否则返回false。
     */
    fun canSelectFaceCount(): Boolean {
        // With a single detected face there is nothing to choose, so the face tab stays hidden.
        return isAutoMode() && selectType == 1 && faceList.size > 1
    }

    /**
     * 设置加载视图的可见性；隐藏只在已取消后生效。
     * @param isLoading 是否需要显示加载状态。
     */
    fun setLoadingVisible(isLoading: Boolean) {
        // A show request always applies. A hide request applies only after onDone has set
        // cancelled; for example, before onDone, setLoadingVisible(false) does nothing.
        if (isLoading || cancelled) {
            loadingView?.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }

    /**
     * 将人脸操作加入队列，面板已就绪则立即执行，否则添加到待执行列表中。
     * @param faceInfo 人脸区域。
     * @param isLongPress 传给人脸操作的标志。
     */
    fun queueFaceAction(faceInfo: RectF, isLongPress: Boolean) {
        // After the first call, later calls are dropped until onPanelStop resets queued, even if
        // the first action has not run yet.
        if (queued) return
        queued = true
        // isLongPress is passed through to RectAction unchanged; onRectChanged always sends true.
        val run: () -> Unit = { RectAction(this, faceInfo, isLongPress).invoke() }
        if (ready) {
            run.invoke()
        } else {
            // Held until onReset marks the panel ready.
            pendingRuns.add(run)
        }
    }

    /**
     * 根据面板类型构建级别参数。
     * @param loadType 面板类型。
     * @return 返回构建好的级别参数对象，如果类型不支持则返回null。
     */
    fun buildLevelParams(loadType: Int): RetouchLevel? {
        // Maps panel types to a mode: 3 to 0, 4 to 1, 5 to 3 and 7 to 2. For example, levelIndex 1
        // with type 4 gives RetouchLevel(0.25, 1). Types 6 and 8 get null, so no level is applied
        // for them.
        val level = LEVELS
        return when (loadType) {
            3 -> RetouchLevel(level[levelIndex], 0)
            4 -> RetouchLevel(level[levelIndex], 1)
            5 -> RetouchLevel(level[levelIndex], 3)
            7 -> RetouchLevel(level[levelIndex], 2)
            else -> null
        }
    }

    /**
     * 将当前选中人脸的强度设为指定值，用户操作时同时更新参数。
     * @param value 强度值。
     * @param isFromUser 是否由用户触发。
     */
    fun seekTo(value: Int, isFromUser: Boolean) {
        // With the bar disabled, only panel type 6 on option 0 still pushes the parameters; every
        // other case ends here.
        if (!views.seekBar.isEnabled) {
            DebugLog.d("AutoOrManualBeautifyPanel,seekTo: seek bar not enabled")
            if (panelType == 6 && faceIndex == 0) {
                this.updateParams(true, true)
            }
            return
        }
        val faceId = faceBoxView?.selectedFaceId ?: -1
        // Type 6 may go on without a selected face; other types need one.
        if (faceId == -1 && panelType != 6) {
            DebugLog.d("AutoOrManualBeautifyPanel,seekTo: no face selected")
            return
        }
        val state = faceState
        // For type 8, a face whose teeth result is still null (pending or absent) cannot change
        // level until onLayerChanged reports it.
        if (panelType == 8 && state.getFaceEnabled(faceBoxView?.selectedFaceId ?: -1) == null) {
            DebugLog.d("AutoOrManualBeautifyPanel,seekTo: teeth check not finished")
            return
        }

        ViewUtils.logMessage("AutoOrManualBeautifyPanel,seekTo: seek to $value, isFromUser=$isFromUser, forceUpdate=false")
        // A level is stored only for a real face id, so a type 6 call with no face leaves
        // savedLevels as it was.
        if (faceId >= 0) {
            state.savedLevels.put(faceId, value)
        }
        // onPanelCreate calls this with false, which only stores the default level without
        // applying it.
        if (isFromUser) {
            this.updateParams(true, true)
        }
    }

    /**
     * 设置强度滑杆的可用状态，并同步标签颜色和滑杆数值。
     * @param enabled true表示启用，false表示禁用。
     */
    fun setSeekEnabled(enabled: Boolean) {
        // Nothing happens when the state is already as requested, so colours and bar values change
        // only on a real transition.
        val seekBar = views.seekBar
        if (enabled != seekBar.isEnabled) {
            seekBar.isEnabled = enabled
            if (enabled) {
                views.levelLabel.setTextColor(ColorUtils.getColor(seekBar.context, 2131099992))
                // Type 6 restores the option's level (pendingLevels, else 50). Other types use
                // levelOrDefault with -1, so a face the user never dragged passes -1 on to
                // BarParamsUpdater.
                val levelSync = if (panelType == 6) faceState.levelFor(faceIndex) else faceState.levelOrDefault(selectedFaceId, -1)
                seekBar.runWhenReady(BarParamsUpdater(seekBar, levelSync))
            } else {
                views.levelLabel.setTextColor(ColorUtils.getColor(seekBar.context, 2131099918))
                seekBar.runWhenReady(SeekBarUpdater(seekBar, 2))
            }
            // canSeek follows enabled on every transition.
            seekBar.canSeek = enabled
        }
    }

    /**
     * 设置开关选项的选中状态。
     * @param item 开关选项对象，包含开关控件、图标视图和标题文本。
     * @param selected 是否选中该开关。
     */
    fun setSwitchSelected(item: PanelViews.SwitchItem, selected: Boolean) {
        // The switch view, its icon tint and its title colour move together, so one call flips the
        // whole option.
        item.switchView.isSelected = selected
        ViewUtils.setTintEnabled(item.ivView, selected)
        val color = ColorUtils.getColor(
            context,
            if (selected) 2131100930 else 2131099963
        )
        item.tvTitle.setTextColor(color)
    }

    /**
     * 当绘制路径准备好时触发的回调方法。
     * 如果选择类型为2，则启动处理绘制结果的任务。
     * @param id 图层索引。
     * @param bitmap 绘制生成的位图，如果为null则不处理。
     * @param drawPath 绘制路径信息。
     */
    /** A stroke start needs nothing here; the result arrives in onDrawPathReady. */
    override fun onBrushChanged(layerId: Int) {
    }

    /**
     * A null bitmap is ignored, and masks are handled only in manual mode (selectType 2).
     */
    override fun onDrawPathReady(id: Int, bitmap: Bitmap?, drawPath: String) {
        if (bitmap == null) return
        if (selectType == 2) {
            launchAction { OnMaskChangedLambda(this, id, bitmap) }.invokeOnCompletion(DrawCompletionHandler(0))
        }
    }

    /**
     * 切换自动/手动模式；自动模式下没有人脸时提示并禁用滑杆。
     * @param type 1为自动，2为手动。
     */
    fun setPanelMode(type: Int) {
        // Selecting the current mode again does nothing, and selectJob is not restarted.
        if (selectType == type) return
        val isBackup = type == 2
        // Switching to automatic mode with no detected faces is refused, except for type 6.
        // selectType keeps its old value and the user sees a toast; the second
        // setSeekEnabled(false) changes nothing.
        if (!isBackup && faceList.isEmpty() && panelType != 6) {
            this.setSeekEnabled(false)
            panelCallback.showToast(context.getString(2131952630))
            this.retouchController.onNoFaceDetected()
            setSeekEnabled(false)
            return
        }
        // selectType is written before the job starts, so updateUi and the other checks already
        // see the new mode.
        selectType = type
        val uiUpdate = TrySwitchTypeAction(this, type, isBackup)
        // The previous switch job is cancelled, so after quick taps only the newest switch
        // finishes.
        selectJob?.cancel(null)
        val job = launchAction { ApplySwitchAdjustModeLambda(this, isBackup, uiUpdate) }
        selectJob = job
        job.invokeOnCompletion(SelectJobCompletion(this, 1))
    }

    /**
     * 更新UI状态，根据不同面板类型和选择类型调整视图组件的可见性和启用状态。
     */
    fun updateUi() {
        // Brings the step bar in line with levelIndex before the mode-specific layout below.
        views.stepSeekBar.setSelectedIndex(levelIndex)
        // Automatic mode shows the bottom bar, hides the brush bar and the editor's overlay, and
        // shows face boxes only when canSelectFace holds.
        if (selectType == 1) {
            setSwitchSelected(views.switchOne, true)
            setSwitchSelected(views.switchTwo, false)
            views.bottomBar.visibility = View.VISIBLE
            views.seekBarContainer.visibility = View.GONE
            if (panelType != 6) {
                setSeekEnabled(true)
            }
            views.vFace.visibility = if (this.canSelectFaceCount()) View.VISIBLE else View.GONE
            photoEditor.setViewVisible(false)
            this.setVisible(this.canSelectFace(), faceBoxView)
        } else if (selectType == 2) {
            setSwitchSelected(views.switchOne, false)
            setSwitchSelected(views.switchTwo, true)
            views.bottomBar.visibility = View.GONE
            views.seekBarContainer.visibility = View.VISIBLE
            setSeekEnabled(false)
            views.vFace.visibility = View.GONE
            photoEditor.setViewVisible(true)
            this.setVisible(false, faceBoxView)
        }

        val selectedMode =
            selectType

        // For type 6, option 0 turns off the compare button and the slider; any other faceIndex
        // turns them on.
        if (panelType == 6) {
            val enabled = faceIndex != 0
            ViewUtils.setTintEnabled(views.compareButton, enabled)
            this.setSeekEnabled(enabled)
        } else if (selectedMode == 2) {
            // 手动模式首次进入时延迟展示引导动画，并记录已展示
            val prefs = settings
            val guideShown: Boolean
            if (panelType == 5) {
                // A null cached flag means it has not been read yet, so it is loaded once from the
                // preference store with a default of false.
                if (prefs.typeFiveGuideShown == null) {
                    prefs.typeFiveGuideShown =
                        androidx.media3.effect.t0_2.a(PrefStore.Companion, prefs.context, "pb_isbg", false)
                }
                guideShown = prefs.typeFiveGuideShown ?: false
            } else {
                if (prefs.otherTypeGuideShown == null) {
                    prefs.otherTypeGuideShown =
                        androidx.media3.effect.t0_2.a(PrefStore.Companion, prefs.context, "pb_iscrg", false)
                }
                guideShown = prefs.otherTypeGuideShown ?: false
            }
            if (!guideShown) {
                // The guide appears after a one-second delay. Since updateJob is cancelled in
                // onPanelStop, leaving within that second shows no guide and writes no flag.
                updateJob = launchAction {
                    delay(1000L)
                    val guide = guideView
                    if (guide != null) {
                        val text = guide.guideText
                        val lottie = guide.lottieGuideView
                        if (panelType == 5) {
                            lottie.setAnimation(2131886099)
                            text.setText(2131951805)
                        } else {
                            lottie.setAnimation(2131886131)
                            text.setText(2131952476)
                        }
                        guide.visibility = View.VISIBLE
                        lottie.progress = 0.0f
                        lottie.repeatCount = 1
                        playFromStart(lottie)
                        lottie.d(GuideAnimatorListener(guide))
                    }
                    // The flag is written to the cache and to the store, so the guide is shown
                    // once; it is written even when guideView is null.
                    val shownPrefs = settings
                    if (panelType == 5) {
                        shownPrefs.typeFiveGuideShown = true
                        PrefStore.putBoolean(PrefStore.getInstance(shownPrefs.context), "pb_isbg", true)
                    } else {
                        shownPrefs.otherTypeGuideShown = true
                        PrefStore.putBoolean(PrefStore.getInstance(shownPrefs.context), "pb_iscrg", true)
                    }
                }
            }
        }
    }

    /**
     * 牙齿检测结果回调，更新滑杆、提示信息以及人脸检测结果。
     * @param layerId 人脸标识。
     * @param isEnabled 是否检测到牙齿。
     */
    override fun onLayerChanged(layerId: Int, isEnabled: Boolean) {
        // Only type 8 reacts. When no teeth are found, the face's level is set to 0 and the slider
        // is disabled; when teeth are found, the slider comes back at lastLevel.
        if (panelType == 8) {
            if (!isEnabled) {
                panelCallback.showToast(context.getString(2131952635))
                this.retouchController.onNoTeethDetected()
                faceState.savedLevels.put(layerId, 0)
                views.seekBar.setProgress(0)
                setSeekEnabled(false)
            } else {
                setSeekEnabled(true)
                views.seekBar.setProgress(faceState.lastLevel)
            }

            // Each entry holds the detection result and a deferred that awaitFaceEnabled waits on.
            val jobs = faceState.faceJobs
            val current = jobs[layerId]
            if (!isEnabled) {
                faceState.teethFaces.add(layerId)
            }
            // With no entry yet, a deferred is created and completed at once, so later waiters
            // return immediately.
            if (current == null) {
                val deferred = CompletableDeferred<Boolean>()
                completeSafely(deferred, isEnabled)
                jobs[layerId] = Pair(isEnabled, deferred)
            } else {
                // An existing deferred, such as the placeholder made in onFaceChanged, is kept.
                // The entry is updated before it is completed, so a resumed waiter also sees a
                // non-null result.
                val s = current.second
                jobs[layerId] = Pair(isEnabled, s)
                completeSafely(s, isEnabled)
            }
        }
    }

    /**
     * 处理人脸选择事件，自动模式下启动对应人脸的处理任务。
     * @param position 选中人脸在列表中的索引位置。
     * @param faceId 人脸的唯一标识ID。
     * @param rect 人脸区域。
     * @param isClick 是否为点击事件触发。
     */
    override fun onFaceChanged(position: Int, faceId: Int, rect: RectF, isClick: Boolean) {
        ViewUtils.logMessage("AutoOrManualBeautifyPanel, onFaceSelected: index = $position, rect = $rect")
        if (isClick) {
            this.retouchController.onFaceChangeClick()
        }
        // The list position, not faceId, is stored in selectedFaceId.
        selectedFaceId = position
        if (isPanelShown) {
            val currentSelectType = selectType
            // Face changes launch work only in automatic mode, and only while the panel is shown.
            if (currentSelectType != 1) {
                ViewUtils.logMessage("AutoOrManualBeautifyPanel, onFaceSelected: not auto mode,currentSelectType=$currentSelectType")
                return
            }

            // For type 8, a placeholder with a null result makes awaitFaceEnabled suspend and
            // getFaceEnabled return null until onLayerChanged completes it.
            if (panelType == 8) {
                val jobs = faceState.faceJobs
                if (jobs[faceId]?.second == null) {
                    jobs[faceId] = Pair(null, CompletableDeferred<Boolean>())
                }
            }

            // The loading view is shown before the face job starts; FaceJobCompletion receives the
            // job's completion.
            setLoadingVisible(true)
            launchAction(OnFaceSelectedLambda(this, faceId, rect, position))
                .invokeOnCompletion(FaceJobCompletion(this, 3))
        }
    }

    /**
     * 处理矩形区域变化事件，自动模式下将人脸区域加入队列。
     * @param rect 变化后的矩形区域对象。
     */
    override fun onRectChanged(rect: RectF) {
        // Rect changes are ignored in manual mode and for type 6.
        if (isAutoMode()) {
            queueFaceAction(rect, true)
        }
    }

    /**
     * 将新的画笔大小应用到绘制视图中。
     *
     * @param size 新的画笔大小值。
     */
    override fun onStepDragged(size: Int) {
        // The step value is scaled by 100; for example, 50 becomes a brush size of 0.5.
        photoEditor.retouch.overlayView().setDrawingBrushSize((size / 100.0f))
    }

    /**
     * 清除当前选中的人脸索引。
     */
    override fun onReset2() {
        selectedFaceId = -1
    }

    /**
     * 当触摸状态发生改变时，切换遮挡层的可见性和滑杆的触摸状态。
     *
     * @param isTouching 触摸状态，true表示正在触摸，false表示未触摸。
     */
    override fun onTouchStateChanged(isTouching: Boolean) {
        // While the image is touched, the face toggle appears and the strength slider stops taking
        // touches.
        views.faceToggleButton.visibility = if (isTouching) View.VISIBLE else View.GONE
        views.seekBar.disableTouch = isTouching
    }

    /**
     * 移动中禁用级别选择条。
     *
     * @param isMoving 移动状态，true表示正在移动，false表示移动结束。
     */
    override fun onMovingChanged(isMoving: Boolean) {
        views.stepSeekBar.isEnabled = !isMoving
    }

    /**
     * 标记面板已就绪，并执行所有暂存的人脸操作。
     */
    override fun onReset() {
        // ready is set first, then each held action runs in insertion order and the list is
        // cleared so none runs twice.
        ready = true
        val list = pendingRuns
        for (run in list) {
            run.invoke()
        }
        list.clear()
    }

    /**
     * 根据触摸动作控制蒙版高亮动画：0停止并完全显示，1或3重新开始。
     *
     * @param alpha 触摸动作。
     */
    override fun onDragStateChanged(alpha: Int) {
        // The codes match MotionEvent down (0), up (1) and cancel (3). On down the mask is held
        // fully opaque; on up or cancel the highlight animation restarts. Any other code is
        // ignored.
        val sticker = photoEditor.retouch.overlayView().maskView
        val animator = sticker.highlightAnimator
        if (alpha == 0) {
            animator.cancel()
            sticker.maskAlpha = 255
            sticker.showMask = true
            sticker.animationStopped = true
            sticker.invalidate()
        } else if (alpha == 1 || alpha == 3) {
            animator.start()
            sticker.animationStopped = false
        }
    }

    override fun onStepApplied(step: EditHistory.Step) {
        // 无需处理
    }

    override fun onSelectedIndexChanged(index: Int) {
        // 无需处理
    }

    /**
     * Setting cancelled first lets the following hide request take effect.
     */
    override fun onDone() {
        cancelled = true
        statusJob?.cancel(null)
        this.setLoadingVisible(false)
    }

    /**
     * Only drags on an enabled bar are stored. The level is saved under selectedFaceId, and for
     * type 6 options other than 0 it also goes into pendingLevels, which levelFor reads back.
     */
    override fun onProgressChanged(index: Int, progress: Int) {
        if (views.seekBar.isEnabled) {
            if (pendingUpdate) {
                val faceId = selectedFaceId
                faceState.savedLevels.put(faceId, progress)
                val snapshot = faceIndex
                if (snapshot != 0 && pendingUpdate) {
                    faceState.pendingLevels.put(snapshot, progress)
                }
            }
            // In automatic mode, each progress step previews through updateParams(false, false);
            // the full apply comes in onStopTracking.
            if (pendingUpdate && selectType == 1) {
                updateParams(false, false)
            }
        }
    }

    /**
     * 当级别选择发生变化时触发的回调方法。
     * 根据选择的级别更新相关参数并应用到当前美颜功能中。
     *
     * @param step 新的级别索引，范围为0到4，超出范围时使用最低级别。
     */
    override fun onStepSelected(step: Int) {
        // getOrElse guards the lookup: step 7 falls back to 0f. The mode comes from
        // buildLevelParams, so types 6 and 8 store the index but apply nothing. For example, step
        // 3 on type 3 gives RetouchLevel(0.75, 0).
        levelIndex = step
        val levelValue = LEVELS.getOrElse(step) { LEVELS[0] }
        buildLevelParams(panelType)?.let { params ->
            photoEditor.applyLevel(
                RetouchLevel(levelValue, params.mode)
            )
        }
    }

    /**
     * 免费试用横幅点击，记录事件并打开购买入口。
     */
    override fun onTryClick() {
        // Only types 7 and 6 react; type 7 sends -1 where type 6 sends the current faceIndex.
        val type = panelType
        val callback = panelCallback
        if (type == 7) {
            retouchController.onProBannerClick("darkcircle")
            retouchController.onProIapShow("darkcircle", "banner")
            callback.updateRange(Pair(7, -1), false, false)
        } else if (type == 6) {
            retouchController.onProBannerClick("skin")
            retouchController.onProIapShow("skin", "banner")
            callback.updateRange(Pair(6, faceIndex), false, false)
        }
    }

    /**
     * 人脸点击时判断是否允许选择；牙齿类型下未检测到牙齿的人脸不可选。
     */
    override fun shouldSelect(position: Int, faceId: Int, rect: RectF): Boolean {
        var accepted = true
        // For types other than 8, the interface default is called but its result is ignored, and
        // the face is always accepted.
        if (panelType != 8) {
            super<FaceBoxImageView.FaceBoxListener>.shouldSelect(position, faceId, rect)
            return true
        }
        // A face is refused only when its result is known to be false; a face still pending (null)
        // can be selected.
        val enabled = faceState.getFaceEnabled(faceId)
        if (enabled != null && !enabled) {
            panelCallback.showToast(context.getString(2131952635))
            retouchController.onNoTeethDetected()
            accepted = false
        }
        return accepted
    }

    /**
     * A null event is not consumed. Any other event returns true, so the compare button keeps
     * receiving the rest of the gesture.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        // Down (0) shows the original photo and fades the face boxes out; up (1) or cancel (3)
        // shows the edit and brings them back.
        if (event.action == 0) {
            launchAction {
                photoEditor.showOriginal()
                faceBoxView?.alpha = 0.0f
            }
        } else if (event.action == 1 || event.action == 3) {
            launchAction {
                photoEditor.showEdited()
                faceBoxView?.alpha = 1.0f
            }
        }
        return true
    }

    /**
     * 面板创建回调，初始化面板相关配置和UI组件事件监听。
     * @param initData 面板初始化数据对象，包含类型、标题等信息。
     */
    override fun onPanelCreate(initData: ViewUtils.PanelInitData) {
        // The slider and the compare button start disabled; later steps turn them on per type.
        super.onPanelCreate(initData)
        setSeekEnabled(false)
        ViewUtils.setTintEnabled(views.compareButton, false)
        faceList = initData.faces
        // Automatic mode needs faces, or type 6 or 8, and is never used for types 4, 5 and 7. For
        // example, type 3 with no faces starts manual, while type 8 with no faces starts
        // automatic.
        val canSelectFaces = initData.faces.isNotEmpty() || initData.type == 6 || initData.type == 8
        val isSpecialType = initData.type == 4 || initData.type == 5 || initData.type == 7
        panelType = initData.type
        selectType = if (!canSelectFaces || isSpecialType) 2 else 1
        selectedFaceId = initData.selectIndex
        // Runs only once per instance; later creates reuse the listeners wired here.
        if (initialized.not()) {
            initialized = true
            views.root.setOnClickListener(SilentClickListener())
            views.undoButton.setOnThrottledClickListener(listener = ViewClickAdapter(this, 2))
            views.redoButton.setOnThrottledClickListener(listener = RedoClickHandler(this, 1))
            views.compareButton.setOnTouchListener(this)
            views.switchOne.switchView.setOnThrottledClickListener(
                listener = SwitchClickAdapter(AutoSwitchHandler(this, 1), 0)
            )
            views.switchTwo.switchView.setOnThrottledClickListener(
                listener = SwitchClickAdapter(ManualSwitchHandler(this, 2), 0)
            )
            views.vFace.setOnThrottledClickListener(listener = { ResultActionHandler(this, 1)(it) })
            views.titleBar.closeView.setOnThrottledClickListener(
                listener = ClickActionAdapter(PanelCloseHandler(this, 1), 2)
            )
            views.titleBar.saveView.setOnThrottledClickListener(
                listener = SwitchClickAdapter(TitleSaveHandler(this, 3), 2)
            )
            views.freeTrailView.setFreeTrailListener(this)
            views.seekBar.setOnProgressChangeListener(this)
            views.stepSeekBar.setOnStepChangeListener(this)
            views.recyclerView.itemAnimator = null
            views.recyclerView.adapter = adapter
            views.recyclerView.layoutManager = GridLayoutManager(context, 4)
            // The hint text is the string, a non-breaking space, then an image span over a
            // one-space placeholder, so the badge stays on the same line as the last word.
            val pad10 = context.resources.getDimensionPixelSize(2131165454)
            views.recyclerView.addItemDecoration(app.effects.gradient.GridSpacingDecoration(pad10, false, 0))
            val badge = SpannableString(" ")
            badge.setSpan(
                BadgeImageSpan(context, 2131231413, 0),
                0,
                badge.length,
                18
            )
            val text = SpannableStringBuilder()
            text.append(context.getString(2131952983))
            text.append("\u00a0")
            text.append(badge)
            views.hintText.text = text
        }
        // Nested defaults: a face the user dragged gives its saved level or 0, and an untouched
        // face gives 50. isFromUser is false, so the value is only stored.
        if (selectType == 1 && panelType != 6) {
            val faceId = selectedFaceId
            val defaultLevel = faceState.levelOrDefault(faceId, faceState.levelOrDefault(faceId, 50))
            seekTo(defaultLevel, false)
        }
        // The option list is rebuilt with id 0 selected, matching the faceIndex of 0 set by
        // onPanelStop.
        val isPro = isPremium(BillingRepository.getInstance(context).purchaseState)
        val items = itemProvider.getOptions(isPro).map { OptionItem(it, it.id == 0) }
        adapter.submitList(items)
        views.titleBar.titleView.text = initData.title
        // Type 6 shows the option list, type 8 shows the hint text, and the others show the grid;
        // only type 6 hides the guide container.
        when (panelType) {
            6 -> {
                views.freeTrailView.visibility = View.GONE
                views.gridContainer.visibility = View.GONE
                views.recyclerView.visibility = View.VISIBLE
                views.hintText.visibility = View.GONE
                setSeekEnabled(false)
                views.guideContainer.visibility = View.GONE
                if (panelType == 6) {
                    val shouldEnable = faceIndex != 0
                    setSeekEnabled(shouldEnable)
                }
            }
            7 -> {
                views.freeTrailView.visibility = View.GONE
                this.setSeekEnabled(true)
                views.gridContainer.visibility = View.VISIBLE
                views.recyclerView.visibility = View.GONE
                views.hintText.visibility = View.GONE
                views.guideContainer.visibility = View.VISIBLE
            }

            8 -> {
                views.freeTrailView.visibility = View.GONE
                this.setSeekEnabled(true)
                views.gridContainer.visibility = View.GONE
                views.recyclerView.visibility = View.GONE
                views.hintText.visibility = View.VISIBLE
                views.guideContainer.visibility = View.VISIBLE
            }

            else -> {
                views.freeTrailView.visibility = View.GONE
                this.setSeekEnabled(true)
                views.gridContainer.visibility = View.VISIBLE
                views.recyclerView.visibility = View.GONE
                views.hintText.visibility = View.GONE
                views.guideContainer.visibility = View.VISIBLE
            }
        }
        updateUi()
        // pendingUpdate is cleared before the reset to 50, so onProgressChanged does not store
        // that value as a user level.
        if (panelType == 6) {
            pendingUpdate = false
            views.seekBar.setProgress(50)
        }
        // The old observers are cancelled before new ones start, so repeated creates do not stack
        // them.
        dataJob?.cancel(null)
        idleJob?.cancel(null)
        photoEditor.editorCore.currentStep()
        dataJob = launchAction(DataObserverLambda(this))
        idleJob = launchAction(IdleObserverLambda(this))
        // The face-choice event is reported only when the tab is visible but not yet on.
        views.vFace.isSelected = initData.faceSelected
        views.vFace.visibility =
            if (this.canSelectFaceCount()) View.VISIBLE else View.GONE
        if (views.vFace.visibility == View.VISIBLE && !views.vFace.isSelected) {
            this.retouchController.onFaceChooseShow()
        }
        faceBoxView?.setSelectIndex(initData.selectIndex)
        // The initial level comes from levelIndex, and nothing is applied for types 6 and 8.
        buildLevelParams(panelType)?.let {
            photoEditor.applyLevel(it)
        }
        // Both listener registrations are removed again in onPanelStop.
        photoEditor.addEditListener(this)
        photoEditor.retouch.listeners.add(this)
        // Loading shows in automatic mode with faces or type 6, and always in manual mode. The
        // last branch is reached only for type 8 in automatic mode with no faces.
        if (selectType == 1 && (panelType == 6 || faceList.isNotEmpty())) {
            setLoadingVisible(true)
            showStatus = true
        } else if (selectType == 2) {
            setLoadingVisible(true)
            showStatus = true
        } else if (panelType == 8) {
            panelCallback.showToast(context.getString(2131952635))
            setSeekEnabled(false)
        }

        // The status job starts only if loading was requested and no earlier status job is still
        // active.
        AppConfig.ensureLoaded()
        val job = statusJob
        if ((job == null || !job.isActive) && showStatus) {
            statusJob = launchAction { CheckHideFirstLoadingViewLambda(this) }
        }
    }

    /**
     * 面板暂停时的回调方法，隐藏面板并解除人脸框与编辑视图的关联。
     */
    override fun onPanelPause() {
        super.onPanelPause()
        // PanelHideCallback(this, 2) is handed to the hide animation; the face-box listener and
        // the editor link are then removed.
        ViewUtils.hideWithAnimation(addPanelView, PanelHideCallback(this, 2))
        faceBoxView?.listeners?.remove(this)
        editorView?.let { detachFrom(photoEditor, it) }
    }

    /**
     * 面板恢复时的回调方法，重新添加视图并更新相关UI状态。
     */
    override fun onPanelResume() {
        super.onPanelResume()
        // Clearing the container first keeps exactly one copy of the panel root in it.
        addPanelView.let {
            if (it.childCount != 0) {
                it.removeAllViews()
            }
            it.addView(views.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        if (isPremium(BillingRepository.getInstance(context).purchaseState)) {
            views.freeTrailView.visibility = View.GONE
        }
        ViewUtils.showWithAnimation(addPanelView)
        // Posting runs BottomOffsetRunnable on a later pass of the UI thread, after this resume
        // returns.
        addPanelView.post(BottomOffsetRunnable(this, 0))
        // Without a face box view, nothing is attached. Without an editor view, only the face-box
        // listener is added.
        val faceBox = faceBoxView ?: return
        faceBox.addListener(this)
        val editor = editorView ?: return
        attachTo(photoEditor, editor, faceBox)
        this.setVisible(this.canSelectFace(), faceBox)
    }

    /**
     * 面板停止时的清理操作，重置所有状态和视图元素到初始状态。
     */
    override fun onPanelStop() {
        // Every flag and cache returns to its start value. initialized stays true, so listeners
        // are not wired again on the next create.
        super.onPanelStop()
        dataJob?.cancel(null)
        idleJob?.cancel(null)
        faceJob = null
        statusJob?.cancel(null)
        statusJob = null
        showStatus = false
        views.faceToggleButton.visibility = View.GONE
        views.seekBar.disableTouch = false
        selectType = 0
        faceIndex = 0
        levelIndex = 1
        views.seekBar.setProgress(0)
        // The slider is set to 0 first, then enabled, so the next setSeekEnabled(false) in
        // onPanelCreate is a real transition.
        this.setSeekEnabled(true)
        ready = false
        pendingRuns.clear()
        faceState.savedLevels.clear()
        faceState.pendingLevels.clear()
        faceState.faceJobs.clear()
        faceState.enabledFaces.clear()
        faceState.teethFaces.clear()
        faceState.lastLevel = -1
        queued = false
        views.vFace.visibility = View.GONE
        cancelled = false
        applying = false
        updateJob?.cancel(null)
        views.stepSeekBar.isEnabled = true
        ViewUtils.setTintEnabled(views.compareButton, false)
        photoEditor.removeEditListener(this)
        photoEditor.retouch.listeners.remove(this)
    }

    /**
     * pendingLevels is keyed by option id (faceIndex), and savedLevels, enabledFaces, teethFaces
     * and faceJobs by face id. faceJobs is a concurrent map.
     */
    class FaceState {
        val pendingLevels = CompactMap<Int, Int>()
        val savedLevels = CompactMap<Int, Int>()
        val enabledFaces = CompactSet<Int>(0)
        var lastLevel = -1
        val teethFaces = CompactSet<Int>(0)
        val faceJobs = ConcurrentHashMap<Int, Pair<Boolean?, CompletableDeferred<Boolean>>>()

        /**
         * 已被用户调整过的人脸返回保存的强度（无记录时为0），否则返回默认值。
         */
        fun levelOrDefault(id: Int, fallback: Int): Int {
            // Example: a dragged face saved at 30 gives 30, a dragged face with nothing saved
            // gives 0, and an untouched face gives the fallback.
            if (enabledFaces.contains(id)) {
                return savedLevels[id] ?: 0
            }
            return fallback
        }

        fun levelFor(index: Int): Int {
            // An option with no stored level starts at 50.
            return pendingLevels[index] ?: 50
        }

        /**
         * 返回人脸的检测结果，尚未得出时返回null。
         */
        fun getFaceEnabled(id: Int): Boolean? {
            // Null covers both a face with no entry and one whose detection is still pending.
            val entry = faceJobs[id] ?: return null
            return entry.first
        }

        /**
         * 等待人脸的检测结果，没有检测任务时返回false。
         */
        suspend fun awaitFaceEnabled(id: Int): Boolean {
            // A known result returns at once, a pending entry suspends on its deferred, and a face
            // with no entry gives false.
            val entry = faceJobs[id]
            if (entry?.first != null) {
                return entry.first == true
            }
            val deferred = entry?.second ?: return false
            return deferred.await()
        }
    }

    /**
     * Every view is looked up eagerly from the freshly inflated root while the class is
     * constructed.
     */
    class PanelViews(context: Context, addPanelView: ViewGroup) {

        val root: View = LayoutInflater.from(context)
            .inflate(2131558784, addPanelView, false)

        val undoButton: ImageView = root.findViewById(2131362577)
        val redoButton: ImageView = root.findViewById(2131362576)
        val compareButton: ImageView = root.findViewById(2131362575)
        val freeTrailView: BeautifyFreeTrailStatusView =
            root.findViewById(2131364238)
        val bottomBar: View = root.findViewById(2131362895)
        val levelLabel: TextView = root.findViewById(2131363900)
        val seekBar: DecoratedCenterSeekBar =
            root.findViewById(2131364240)
        val seekBarContainer: View = root.findViewById(2131362970)
        val stepSeekBar: StepSeekBar = root.findViewById(2131364239)
        val gridContainer: View = root.findViewById(2131362899)
        val recyclerView: RecyclerView = root.findViewById(2131363270)
        val faceToggleButton: View = root.findViewById(2131364371)
        val switchOne: SwitchItem = SwitchItem(
            root.findViewById(2131362900),
            root.findViewById(2131362565),
            root.findViewById(2131363686)
        )
        val switchTwo: SwitchItem = SwitchItem(
            root.findViewById(2131362901),
            root.findViewById(2131362700),
            root.findViewById(2131363927)
        )
        val titleBar: TitleBar = TitleBar(
            root.findViewById(2131362574),
            root.findViewById(2131363700),
            root.findViewById(2131362579)
        )
        val guideContainer: View = root.findViewById(2131362470)
        val faceContainer: View = root.findViewById(2131362897)
        val hintText: TextView = root.findViewById(2131364099)
        val vFace = root.findViewById<View>(2131362704)
        /** The face-selection toggle (the face tab). */
        val faceToggle: View? get() = vFace

        class TitleBar(
            val closeView: View,
            val titleView: TextView,
            val saveView: View,
        )


        class SwitchItem(
            val switchView: View,
            val ivView: ImageView,
            val tvTitle: TextView
        )

        init {
            /**
             * The slider is shifted up by a dimension resource, and the containers listed get a
             * SilentClickListener. The first label passed to limitSingleLine has the same id as
             * levelLabel.
             */
            seekBar.translationY = -context.resources.getDimension(2131165395)
            faceContainer.setOnClickListener(SilentClickListener())
            compareButton.setOnClickListener(SilentClickListener())
            root.findViewById<View>(2131364384).setOnClickListener(SilentClickListener())
            faceToggleButton.setOnClickListener(SilentClickListener())
            val titleText = root.findViewById<TextView>(2131363900)
            limitSingleLine(titleText)
            val hintText = root.findViewById<TextView>(2131364077)
            limitSingleLine(hintText)
        }

        companion object {
            /**
             * 自动缩放的文本在默认字号下能单行显示时，限制为单行。
             */
            @JvmStatic
            fun limitSingleLine(view: TextView) {
                // The text is measured once at the default size in a fixed width; only an exact
                // count of 1 sets maxLines to 1.
                val text = view.text.toString()
                val width = view.context.resources.getDimensionPixelSize(2131165515)
                val textSpSize = view.context.resources.getDimensionPixelSize(2131165558).toFloat()
                val limitResult = resolveLineCount(text, view, width, textSpSize)
                (limitResult.exceptionOrNull() as? Throwable)?.let {
                    it.printStackTrace()
                    LogUtil.logError("aSError", Exception(it))
                }
                if ((limitResult.getOrDefault(0) as Int) == 1) {
                    view.maxLines = 1
                }
            }

            private fun resolveLineCount(
                text: String,
                view: TextView,
                width: Int,
                textSpSize: Float
            ): Result<Int> {
                // Only an AppCompatTextView with auto-size type 1 is measured; other views return
                // 0 and stay unchanged.
                if (view is AppCompatTextView && view.autoSizeTextType == 1) {
                    val params = TextPaint().apply {
                        isAntiAlias = true
                        this.textSize = textSpSize
                        typeface = view.typeface
                    }
                    val includePad = view.includeFontPadding
                    // runCatching turns a layout failure into a failed Result instead of throwing
                    // out of the view's init block.
                    return runCatching {
                        StaticLayout.Builder.obtain(text, 0, text.length, params, width)
                            .setIncludePad(includePad)
                            .build()
                            .lineCount
                    }
                }
                return Result.success(0)
            }

        }
    }
}
