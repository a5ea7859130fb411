/*
 * Runs a face-retouch editing session over one photo. It keeps an undo/redo EditHistory of steps
 * whose result bitmaps live in BitmapCache under string keys, and it picks one of three
 * BeautyHelper renderers from renderOptions. Loading a bitmap launches initJob; the apply methods
 * wait for it, push the render through the single TaskQueue, then record a history entry whose
 * summary is built by mergeEditSummary and refresh the preview. undo and redo move the history and
 * re-render the current entry, applyEdit writes the final bitmap to a file and hands it to the
 * host's edit session, and cancelEdit or cancelToOrigin restore the backup or original image.
 * stepIndex, renderOptions and the requestId counter are shared by all of these, renderMutex
 * serialises display and history writes, and previewMutex serialises preview refreshes.
 */
package retouch

import android.graphics.Bitmap
import androidx.collection.arraySetOf
import app.beautify.model.BeautifyApplyStepOptions
import app.beautify.model.BeautifySnapshot
import app.cache.BeautifyStepManager.Step
import beautify.params.ManualBeautifyParams
import editor.action.BitmapAction
import editor.action.EditOperation
import editor.step.RetouchOperation as RetouchSnapshot
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.SoftReference
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.functional.TaskScope
import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView
import ai.photo.enhancer.photoclear.beautylib.BeautyHelper
import ai.photo.enhancer.photoclear.beautylib.BeautifyProcessor as BeautyRenderer
import ai.photo.enhancer.photoclear.beautylib.interop.GPUPixel
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.content.Context
import android.graphics.RectF
import android.view.View
import androidx.collection.ArrayMap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import concurrent.DeferredUtils
import editor.action.BitmapAction.AttachRetouchAction as ShowBitmap
import edit.BeautyOption
import edit.BitmapCache
import edit.EditHistory
import edit.TaskQueue
import app.photoeditor.BaseEditor
import app.photoeditor.EditorOptions as EditorHost
import app.image2.BitmapUtils
import beautify.params.AutoBeautifyProcessParams as AutoBeautyParams
import beautify.params.ManualBeautifyParams as ManualParams
import beautify.params.ProcessParams
import beautify.params.SkinBeautifyProcessParams as SkinParams
import app.photoeditor.view.PhotoEditorBeautyTask as OriginHelperFactory
import beautify.renderer.GPUPixelRenderer as Renderer
import log.ErrorLog as Reporter
import state.Adjustment
import state.EditSummary
import edit.TaskQueueFactory
import ui.drawing.DrawingOverlayView as RetouchView
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import retouch.RetouchManager.TaskResult.ManualResult

/**
 * 美容流程管理器。
 */
class RetouchManager(
    val appContext: Context,
    val hostActivity: PhotoEditActivity,
    val editorView: EPhotoEditorView,
) : BaseEditor(),
    RetouchView.DrawingListener,
    BeautyRenderer.BeautifyCallback,
    LifecycleEventObserver,
    Renderer.FrameListener {

    /** The editor core that owns this manager (app.cache.EPhotoEditor sets it). */
    var editorCore: editor.action.EditorCore? = null
    /**
     * Reset to false by detachRetouch; while it is false, applySwitchMode sets needsRefresh to
     * true.
     */
    var manualState = false
    var pendingJob: Job? = null
    /**
     * Edit lifecycle stage: applyEdit only proceeds from 1 and moves to 2, and cancelEdit acts
     * only on 1 or 2 and moves to 3, so neither can run twice for the same session.
     */
    var editStage = 0
    @Volatile
    var initJob: Job? = null
    /**
     * The background detach launched by detachRetouch; its completion handler is attached after
     * the synchronous state reset.
     */
    var detachJob: Job? = null
    /**
     * While true, refreshPreview returns at once without touching the preview.
     */
    var released = false
    var retryCount = 0
    /**
     * Set on ON_PAUSE and cleared 500 ms after ON_RESUME; while set, onBeautifyFinished restarts
     * GL rendering once initialisation is done.
     */
    @Volatile
    var paused = false
    var isAttached = false
    /** Whether the retouch layer is set up and shown (EPhotoEditor.setViewVisible sets it). */
    var initialized = false
    /**
     * Detected face regions; with none, initRender refuses an automatic-mode render unless the
     * options are marked no-face. detachRetouch clears it.
     */
    var faceRegions: List<Pair<Int, RectF>>? = null
    /**
     * Pending re-render after undo or redo: both create a fresh one and refuse to run while it is
     * incomplete, and renderCurrentStep completes it.
     */
    var stepDone: CompletableDeferred<Unit>? = null
    var resumeJob: Job? = null
    /**
     * Preferred by cancelEdit over the cached "origin" bitmap when restoring, then cleared.
     */
    var backupBitmap: Bitmap? = null
    var attachedActivity: PhotoEditActivity? = null
    @Volatile
    var stepIndex = 0
    /**
     * Shared 100 ms throttle for applySkinOption and applyEditOptions: with a last apply at 1000
     * ms, an unforced call at 1050 is dropped (1100 > 1050) and one at 1100 goes through.
     */
    var lastApplyTime = 0L
    /** Whether the preview overlay shows its loupe (read once, when ActionDispatcher builds the overlay). */
    val showIndicator = true

    // ── 核心组件（按创建顺序排列） ──
    val history = EditHistory()
    val bitmapCache = BitmapCache(appContext)
    /**
     * Every render job goes through submit on this queue, and callers wait for it with awaitIdle
     * and a 12000 ms limit.
     */
    val taskQueue: TaskQueue<TaskInput, TaskResult> by lazy(TaskQueueFactory(1))
    /**
     * Held while a result is shown on photoEditorView and while history is written, so a display
     * and its history entry are not interleaved with another's.
     */
    val renderMutex = Mutex()
    /**
     * detachRetouch resets it to exactly these values; the fields read here are beautifyToolId,
     * isManual, isNoFace and haveTeeth, and it is replaced through copy rather than mutated.
     */
    var renderOptions = BeautifyOptions(-1, false, true, true, 0, false, emptyList())
    val historyListeners = CopyOnWriteArrayList<HistoryListener>()
    /** Panels told when the manager has finished setting up (RetouchStepListener.onDone). */
    val listeners = CopyOnWriteArrayList<RetouchStepListener>()

    /** 当前绑定的绘制视图。 */
    val previewView: RetouchView by lazy { ActionDispatcher(this, 0)() as RetouchView }
    /**
     * Returns the same lazily built overlay as previewView, which is also what contentView
     * returns.
     */
    fun overlayView(): RetouchView = previewView
    val renderHelper: BeautyHelper by lazy { AutoBeautifySupplier(this, 0)() as BeautyHelper }
    val previewHelper: BeautyHelper by lazy { SkinBeautifySupplier(this, 0)() as BeautyHelper }
    val originHelper: BeautyHelper by lazy { OriginHelperFactory(this, 1)() as BeautyHelper }

    var currentKey = ""
    var needsRefresh = true
    /**
     * Each params object takes getAndIncrement, so every render request gets a new, increasing
     * sequence number.
     */
    val requestId = AtomicLong(0L)
    /**
     * Holds the latest refresh launched by waitToRefreshCurrentStep, so that launching a new one
     * can cancel the previous one.
     */
    val refreshJob = AtomicReference<Job>()
    /**
     * Model id of the brush last set by onBrushChanged; applySwitchMode waits on its stroke signal
     * before switching.
     */
    var faceId = -1
    /**
     * One deferred per brush model id; each is completed when its stroke is applied, cancelled or
     * replaced, so applySwitchMode does not wait forever.
     */
    val strokeSignals = ArrayMap<Int, CompletableDeferred<Unit>>()
    /**
     * Completed by beforeDraw when the preview is about to draw.
     */
    var frameSignal = CompletableDeferred<Unit>()
    /**
     * Serialises refreshPreview so that two refreshes never run on the main thread at once.
     */
    val previewMutex = Mutex()
    var selectedFaceId = -1
    /** Bumped on each initialize, so work from an earlier run can be told apart. */
    var detectGeneration = 0

    /** 当前活跃的美容处理器。 */
    fun currentHelper(): BeautyHelper =
            if (renderOptions.isManual) originHelper
            else if (renderOptions.beautifyToolId == 6) previewHelper else renderHelper

    suspend fun timed(tag: String, block: suspend () -> Unit) {
        System.currentTimeMillis()
        block()
        System.currentTimeMillis()
    }

    /**
     * mode 1 appends the entry with history.add, mode 2 rebuilds it through saveStep at stepIndex,
     * and any other mode records nothing. A non-null bitmap is cached at LOW priority, and a
     * refresh is always scheduled.
     */
    suspend fun commitStep(
            mode: Int,
            flags: Int,
            key: String,
            sourceKey: String,
            entry: EditHistory.Entry,
            bitmap: Bitmap?,
    ) {
        if (mode == 1) {
            history.add(entry)
        } else if (mode == 2) {
            saveStep(stepIndex, key, sourceKey, entry.adjustment(), entry.summary)
        }
        if (bitmap != null) {
            bitmapCache.put(key, BitmapCache.Priority.LOW, bitmap)
        }
        waitToRefreshCurrentStep()
    }

    /**
     * Picks a source in order: the tool 6 helper, then the live auto helper when not manual and
     * not disposed, then the current entry's cached bitmap, and last the origin helper.
     */
    suspend fun resultBitmap(withFaces: Boolean): Bitmap? {
        val options = renderOptions
        if (options.beautifyToolId == 6) {
            return previewHelper.getResultBitmap(withFaces)
        }
        if (!options.isManual && !renderHelper.isDisposed()) {
            return renderHelper.getResultBitmap(withFaces)
        }
        val entry = history.current()
        // With no history entry the lookup uses an empty key, which leads to the origin helper
        // fallback below.
        val cached = bitmapCache.get(entry?.key ?: "")
        // 缓存不可用时回退到原图处理器
        if (cached == null || !BitmapUtils.isUsable(cached)) {
            return originHelper.getResultBitmap(withFaces)
        }
        return cached
    }

    /**
     * Runs RenderAutoBlock on the IO dispatcher with a flag that starts false, passed in for the
     * block to report completion.
     */
    suspend fun renderAuto(
            source: Bitmap,
            helper: BeautyHelper,
            options: BeautifyOptions,
            faces: List<*>,
            width: Int,
            height: Int,
            mask: Bitmap?,
            params: ProcessParams?,
    ) {
        val finished = AtomicReference<Boolean?>(false)
        withContext(
                Dispatchers.IO,
                RenderAutoBlock(faces, width, height, options, mask, params, source, helper, finished, this),
        )
    }

    /**
     * Gathers option intensities into fixed slots by type 3 to 8. Types outside that range are
     * ignored, a missing type stays 0, and for a duplicate type the last one wins. The argument
     * order (5, 3, 4, 7, 8, 6) matches paramsFor.
     */
    suspend fun processOptions(options: List<BeautyOption>) {
        var level5 = 0f
        var level3 = 0f
        var level4 = 0f
        var level7 = 0f
        var level8 = 0f
        var level6 = 0f
        for (option in options) {
            when (option.type) {
                3 -> level3 = option.intensity.toFloat()
                4 -> level4 = option.intensity.toFloat()
                5 -> level5 = option.intensity.toFloat()
                6 -> level6 = option.intensity.toFloat()
                7 -> level7 = option.intensity.toFloat()
                8 -> level8 = option.intensity.toFloat()
            }
        }
        renderHelper.process(
                AutoBeautyParams(requestId.getAndIncrement(), level5, level3, level4, level7, level8, level6)
        )
    }

    /**
     * Redraws the current history entry after undo or redo. In manual mode it restores the entry's
     * bitmap and feeds it to the origin helper with a blank mask. In automatic mode it rebuilds or
     * updates the auto helper and shows its result. stepDone is completed at the end.
     */
    suspend fun renderCurrentStep(targetFaceId: Int) {
        val entry = history.current() ?: return
        if (renderOptions.isManual) {
            val restored = withContext(Dispatchers.IO, RestoreManualBlock(entry, this))
            if (restored != null) {
                // An unusable restored bitmap ends the step without showing anything, but stepDone
                // is still completed so that later undo and redo calls are not blocked.
                if (!BitmapUtils.isUsable(restored)) {
                    stepDone?.complete(Unit)
                    return
                }
                originHelper.process(
                        ManualParams(
                                requestId.getAndIncrement(),
                                "undo",
                                restored,
                                Bitmap.createBitmap(restored.width, restored.height, Bitmap.Config.ARGB_8888),
                                false,
                        )
                )
                renderMutex.withLock {
                    photoEditorView.handleBitmapAction(ShowBitmap(restored, true, null))
                }
            }
        } else {
            if (entry !is EditHistory.Entry.Manual) {
                val cached = bitmapCache.get(entry.key)
                // The helper is rebuilt when it reports that it cannot reuse its state for this
                // entry's source key; otherwise the cached result is pushed into it.
                if (renderHelper.shouldRecreate(entry.sourceKey)) {
                    renderHelper.dispose()
                    // Intensity is the target face's value for the current tool: with faceValues
                    // {2: {3: 40}}, face 2 and tool 3 it is 40; any missing level gives 0.
                    val intensity = (entry.adjustment() as? Adjustment.Face)
                            ?.faceValues?.get(targetFaceId)?.get(renderOptions.beautifyToolId) ?: 0
                    initRender(
                            renderHelper,
                            renderOptions.copy(isManual = false),
                            entry.sourceKey,
                            entry.key,
                            paramsFor(intensity),
                    )
                } else if (entry is EditHistory.Entry.Adjust) {
                    val intensity = (entry.faceAdjustment as? Adjustment.Face)
                            ?.faceValues?.get(targetFaceId)?.get(renderOptions.beautifyToolId) ?: 0
                    if (cached != null) {
                        renderHelper.updateResultBitmap(cached, paramsFor(intensity))
                    }
                } else if (cached != null) {
                    // An entry that has no face adjustment is replayed with every slot at 0.
                    renderHelper.updateResultBitmap(
                            cached,
                            AutoBeautyParams(requestId.getAndIncrement(), 0f, 0f, 0f, 0f, 0f, 0f),
                    )
                }
            } else {
                // A manual entry seen in automatic mode becomes the new source: the helper is
                // rebuilt from the entry's own key and processed with all slots at 0.
                renderHelper.dispose()
                initRender(renderHelper, renderOptions.copy(isManual = false), entry.key)
                renderHelper.process(paramsFor(0))
            }
            val result = renderHelper.getResultBitmap(true)
            renderMutex.withLock {
                photoEditorView.handleBitmapAction(ShowBitmap(result, true, null))
            }
        }
        stepDone?.complete(Unit)
    }

    /**
     * Applies a skin option. skinType 0 is stored with value 1 and runs an effect-10 pass with
     * intensity 0; types 1, 2 and 3 map to effects 10, 12 and 11, and any other type returns
     * before anything is queued or recorded. force skips the 100 ms throttle and is passed negated
     * as the queue's second argument.
     */
    suspend fun applySkinOption(skinType: Int, intensity: Int, force: Boolean, mode: Int) {
        awaitInit()
        val nowMs = System.currentTimeMillis()
        // 100ms 内的重复调用直接丢弃
        if (!force && lastApplyTime + 100L > nowMs) return
        lastApplyTime = nowMs
        val skinValues = ArrayMap<Int, Int>()
        skinValues[skinType] = if (skinType == 0) 1 else intensity
        // No entry at stepIndex means there is nothing to build the summary from, so the call ends
        // before queuing.
        val stepEntry = history.entryAt(stepIndex) ?: return
        val adjustment = Adjustment.Skin(skinValues)
        if (skinType != 0) {
            val effectType = when (skinType) {
                1 -> 10
                2 -> 12
                3 -> 11
                else -> return
            }
            taskQueue.submit(
                    TaskInput.SkinInput(skinType, intensity),
                    !force,
                    ApplySkinSuspend(this, effectType, intensity),
            )
        } else {
            taskQueue.submit(TaskInput.SkinInput(skinType, intensity), !force) {
                previewHelper.process(SkinParams(10, 0, requestId.getAndIncrement()))
                TaskResult.SkinResult(null)
            }
        }
        // mode 0 renders without touching history.
        if (mode != 0) {
            renderMutex.withLock {
                // 强度为 0 且当前步骤即最新步骤时丢弃该步骤，否则写入新步骤
                val current = if (intensity == 0) history.current() else null
                if (current != null && current.step == stepIndex) {
                    history.discardCurrent()
                } else {
                    // Skin steps always record "origin" as their source key, under a new random
                    // key.
                    saveStep(
                            stepIndex,
                            UUID.randomUUID().toString(),
                            "origin",
                            adjustment,
                            mergeEditSummary(stepEntry.summary, adjustment, true, false),
                    )
                }
                waitToRefreshCurrentStep()
            }
        }
        // skinType 0 skips the preview refresh.
        if (skinType == 0) return
        refreshPreview()
    }

    /**
     * Switches between manual and automatic rendering. It waits up to 12 s for the queue and for
     * the current brush stroke, printing rather than throwing any failure. It advances stepIndex,
     * then rebuilds the helper for the new mode from the current entry's cached bitmap, or from
     * "origin" when that is missing. It returns the current entry, or null when the history is
     * empty.
     */
    suspend fun applySwitchMode(targetFaceId: Int, manual: Boolean): EditHistory.Entry? {
        awaitInit()
        val helper = currentHelper()
        runCatching { taskQueue.awaitIdle(12000L) }.exceptionOrNull()?.printStackTrace()
        runCatching { strokeSignals[faceId]?.await() }.exceptionOrNull()?.printStackTrace()
        if (!manualState) {
            needsRefresh = true
        }
        val current = history.current() ?: return null
        // When leaving automatic mode, the previous Adjust or Manual step gets the live render
        // cached if it has no bitmap yet, so undo can still show it.
        if (!renderOptions.isManual) {
            // 切换前为上一步补存结果图
            val previous = history.previous()
            val previousKey = previous?.key
            if (previousKey != null) {
                val cached = bitmapCache.get(previousKey)
                if (cached == null &&
                        (previous is EditHistory.Entry.Adjust || previous is EditHistory.Entry.Manual)) {
                    previous == current
                    val result = renderHelper.getResultBitmap(false)
                    bitmapCache.put(previousKey, BitmapCache.Priority.LOW, result)
                }
            }
        }
        stepIndex++
        val stepKey = current.key
        val stepBitmap = bitmapCache.get(stepKey)
        val source: Pair<String, Bitmap?> =
                if (stepBitmap != null) Pair(stepKey, stepBitmap)
                else Pair("origin", bitmapCache.get("origin"))
        // The old helper is disposed before isManual flips, because currentHelper picks by that
        // flag.
        helper.dispose()
        renderOptions = renderOptions.copy(isManual = manual)
        if (!renderOptions.isManual) {
            updateFaceId(targetFaceId, true)
        }
        renderHelper.dispose()
        if (!renderOptions.isManual) {
            if (current is EditHistory.Entry.Adjust) {
                val intensity = (current.faceAdjustment as? Adjustment.Face)
                        ?.faceValues?.get(targetFaceId)?.get(renderOptions.beautifyToolId) ?: 0
                initRender(currentHelper(), renderOptions, current.sourceKey, current.key, paramsFor(intensity))
            } else {
                initRender(
                        currentHelper(),
                        renderOptions,
                        source.first,
                        params = AutoBeautyParams(requestId.getAndIncrement(), 0f, 0f, 0f, 0f, 0f, 0f),
                )
            }
        } else {
            initRender(currentHelper(), renderOptions, source.first)
        }
        waitToRefreshCurrentStep()
        return history.current()
    }

    /**
     * Only tools 8 and 1 use a teeth mask. The native face id is queried with 0 for tool 1 and 5
     * for tool 8, and -1 means no face, which leaves the options unchanged. The result is stored
     * in haveTeeth and CheckTeethSuspend is launched on the main thread.
     */
    fun updateTeethMask() {
        val toolId = renderOptions.beautifyToolId
        if (toolId == 8 || toolId == 1) {
            val currentFaceId = if (toolId == 1) {
                GPUPixel.nativeCurrentFaceId(0)
            } else {
                GPUPixel.nativeCurrentFaceId(5)
            }
            if (currentFaceId == -1) return
            val hasTeethMask = GPUPixel.nativeCheckTeethMask(renderOptions.beautifyToolId == 1)
            renderOptions = renderOptions.copy(haveTeeth = hasTeethMask)
            hostActivity.launch(Dispatchers.Main, block = CheckTeethSuspend(currentFaceId, hasTeethMask, this))
        }
    }

    /**
     * Only the slot matching the current tool gets the intensity. With tool 4 and intensity 30
     * this gives (seq, 0, 0, 30, 0, 0, 0), and tools outside 3 to 8 give all zeros. Each call
     * consumes one requestId.
     */
    fun paramsFor(intensity: Int): AutoBeautyParams {
        val toolId = renderOptions.beautifyToolId
        return AutoBeautyParams(
                requestId.getAndIncrement(),
                if (toolId == 5) intensity.toFloat() else 0f,
                if (toolId == 3) intensity.toFloat() else 0f,
                if (toolId == 4) intensity.toFloat() else 0f,
                if (toolId == 7) intensity.toFloat() else 0f,
                if (toolId == 8) intensity.toFloat() else 0f,
                if (toolId == 6) intensity.toFloat() else 0f,
        )
    }

    /**
     * Cancels initialisation, starts the detach on IO, and resets faces, options, mode and
     * stepIndex at once without waiting for that detach to finish.
     */
    fun detachRetouch() {
        initJob?.cancel()
        detachJob = hostActivity.launch {
            withContext(Dispatchers.IO) { DetachRetouchSuspend(this@RetouchManager).invokeSuspend() }
        }
        faceRegions = null
        renderOptions = BeautifyOptions(-1, false, true, true, 0, false, emptyList())
        manualState = false
        stepIndex = 0
        pendingJob?.cancel()
        detachJob?.invokeOnCompletion(DetachCompletionHandler())
    }

    /**
     * Cancels a pending un-pause and then hands the bitmap to detachViewStep on the main thread.
     */
    suspend fun restoreBitmap(bitmap: Bitmap?) {
        resumeJob?.cancel()
        withContext(Dispatchers.Main) { detachViewStep(bitmap) }
    }

    /**
     * An awaitIdle timeout is not caught here and passes to the caller; with no history entry an
     * all-false, empty summary is returned.
     */
    suspend fun currentEditSummary(): EditSummary {
        taskQueue.awaitIdle(12000L)
        return history.current()?.summary ?: EditSummary(false, false, emptySet(), emptySet())
    }

    /**
     * Source for the next edit. The initial entry gives its origin key; an entry on the current
     * step gives its source key, so re-editing that step starts from the same input; any other
     * entry gives its own key. Example: entry.step 3 with stepIndex 3 gives sourceKey, and with
     * stepIndex 4 gives key.
     */
    suspend fun currentSourceKey(): String? {
        val entry = history.current() ?: return null
        return if (entry is EditHistory.Entry.Initial) {
            entry.originKey
        } else if (entry.step == stepIndex) {
            entry.sourceKey
        } else {
            entry.key
        }
    }

    /**
     * Returns an unsuccessful result for an empty key, a bitmap missing from the cache, or an
     * automatic render with no faces that is not marked no-face. The preview bitmap is set before
     * the face check. Otherwise the helper is set up through the queue, and a result of another
     * type is reported as failure.
     */
    suspend fun initRender(
            helper: BeautyHelper,
            options: BeautifyOptions,
            bitmapKey: String,
            stepKey: String? = null,
            params: ProcessParams? = null,
    ): TaskResult.InitRenderResult {
        if (bitmapKey.length == 0) {
            return TaskResult.InitRenderResult(false, null)
        }
        val bitmap = bitmapCache.get(bitmapKey) ?: return TaskResult.InitRenderResult(false, null)
        previewView.setBitmap(bitmap)
        val faces = faceRegions
        if (faces.isNullOrEmpty() && !options.isManual && !options.isNoFace) {
            return TaskResult.InitRenderResult(false, null)
        }
        val outcome = taskQueue.submit(
                TaskInput.InitRenderInput(bitmap),
                false,
        ) { InitRenderCoroutine(this, bitmap, helper, bitmapKey, options, faces, stepKey, params).run() }
        return outcome.value as? TaskResult.InitRenderResult ?: TaskResult.InitRenderResult(false, null)
    }

    /**
     * Caches the current Adjust result before moving back, so that redo can reuse it, then
     * re-renders on IO and notifies listeners. It returns false while the queue or a previous undo
     * or redo is still busy, or when there is nothing to undo.
     */
    suspend fun undo(targetFaceId: Int): Boolean {
        taskQueue.awaitIdle(12000L)
        val done = stepDone
        if (done != null && !done.isCompleted) return false
        val current = history.current() ?: return false
        if (current is EditHistory.Entry.Adjust) {
            cacheEntryBitmap(current)
        }
        val undone = history.undo()
        if (!undone) return undone
        stepDone = CompletableDeferred()
        withContext(Dispatchers.IO, UndoRenderBlock(this, targetFaceId))
        val entry = history.current() ?: return undone
        // Landing on the latest entry keeps editing on that step; otherwise the next edit goes to
        // the step after it. Example: entry.step 2 gives 2 when latest and 3 when not.
        stepIndex = if (history.isLatest()) entry.step else entry.step + 1
        for (listener in historyListeners) {
            listener.onStepChanged(entry)
        }
        history.notifyChanged()
        return undone
    }

    /**
     * Because && binds tighter than ||, the early return happens when newFaceId is non-null and
     * either equals the helper's face or is -1. A null id goes on and becomes face 0. The current
     * step's result is cached first if its bitmap is unusable.
     */
    suspend fun setFaceId(newFaceId: Int?) {
        val current = renderHelper.getFaceId()
        if (newFaceId != null && current == newFaceId || newFaceId != null && newFaceId == -1) return
        val entry = history.current() ?: return
        if (entry !is EditHistory.Entry.Initial && entry.step == stepIndex) {
            val key = entry.key
            // 切换人脸前保存当前步骤结果
            if (!BitmapUtils.isUsable(bitmapCache.get(key))) {
                val result = currentHelper().getResultBitmap(true)
                bitmapCache.put(key, BitmapCache.Priority.LOW, result)
            }
        }
        updateFaceId(newFaceId ?: 0, true)
    }

    suspend fun selectFace(faceId: Int) = setFaceId(faceId)

    /**
     * For tools other than 6 the overlay's source image view is shown; tool 6 asks its helper to
     * show the cached origin, and nothing happens if that is missing.
     */
    suspend fun showOrigin() {
        if (renderOptions.beautifyToolId != 6) {
            previewView.setSourceImageViewVisible(true)
            return
        }
        val helper = currentHelper()
        val origin = bitmapCache.get("origin")
        helper.showOrigin(origin ?: return)
    }

    /** Puts the current result into the preview's origin image, once the pending edit is applied. */
    suspend fun updateOriginView() {
        // With no result bitmap available the preview is left as it is.
        val bitmap = resultBitmap(false) ?: return
        withContext(Dispatchers.Main.immediate) { previewView.setResourceImageBitmap(bitmap) }
    }

    /**
     * Face and Skin adjustments both become Adjust entries, and None records nothing. When append
     * pushes out an entry, its cached bitmap is dropped, except the shared "origin".
     */
    suspend fun saveStep(step: Int, key: String, sourceKey: String, adjustment: Adjustment, summary: EditSummary) {
        val entry = when (adjustment) {
            is Adjustment.Face -> EditHistory.Entry.Adjust(step, key, sourceKey, adjustment, summary)
            is Adjustment.Manual -> EditHistory.Entry.Manual(step, key, sourceKey, adjustment, summary)
            is Adjustment.Skin -> EditHistory.Entry.Adjust(step, key, sourceKey, adjustment, summary)
            is Adjustment.None -> return
        }
        val removedKey = history.append(entry)
        if (removedKey != null && removedKey != "origin") {
            bitmapCache.remove(removedKey)
        }
    }

    /**
     * Does nothing if the entry already has a cached bitmap, and stores only a usable render.
     */
    suspend fun cacheEntryBitmap(entry: EditHistory.Entry.Adjust) {
        val current: EditHistory.Entry = entry
        if (bitmapCache.get(entry.key) != null) return
        val bitmap = if (current is EditHistory.Entry.Adjust) {
            renderHelper.getResultBitmap(false)
        } else if (current is EditHistory.Entry.Manual) {
            originHelper.getResultBitmap(false)
        } else {
            null
        }
        if (bitmap != null && BitmapUtils.isUsable(bitmap)) {
            bitmapCache.put(current.key, BitmapCache.Priority.LOW, bitmap)
        }
    }

    /**
     * Unlike undo, stepIndex always becomes the landed entry's step plus one.
     */
    suspend fun redo(targetFaceId: Int): Boolean {
        taskQueue.awaitIdle(12000L)
        val done = stepDone
        if (done != null && !done.isCompleted) return false
        val current = history.current() ?: return false
        if (current is EditHistory.Entry.Adjust) {
            cacheEntryBitmap(current)
        }
        val redone = history.redo()
        if (!redone) return redone
        stepDone = CompletableDeferred()
        withContext(Dispatchers.IO, RedoRenderBlock(this, targetFaceId))
        val entry = history.current()
        if (entry != null) {
            stepIndex = entry.step + 1
        }
        if (entry != null) {
            for (listener in historyListeners) {
                listener.onStepChanged(entry)
            }
        }
        history.notifyChanged()
        return redone
    }

    /**
     * Skips the helper call when the face is already selected or the id is -1.
     */
    suspend fun updateFaceId(newFaceId: Int, reset: Boolean) {
        val current = renderHelper.getFaceId()
        if (current == newFaceId || newFaceId == -1) return
        renderHelper.selectFaceId(newFaceId, reset)
    }

    /**
     * Returns true in every path, including when the join throws; the failure is only printed.
     */
    suspend fun awaitInit(): Boolean {
        val job = initJob
        if (job == null || !job.isActive) return true
        runCatching { initJob?.join() }.exceptionOrNull()?.printStackTrace()
        return true
    }

    suspend fun waitSharedJob() = awaitGlobalJob()

    /**
     * Waits for the background file write started by ApplyEditCoroutine, if it is still running.
     */
    suspend fun awaitGlobalJob() {
        val job = globalJob
        if (job == null || !job.isActive) return
        runCatching { job.join() }.exceptionOrNull()?.printStackTrace()
    }

    /**
     * Debounced refresh: each call replaces and cancels the previous job, so only the latest one
     * notifies history, after the queue goes idle or its 12 s wait fails.
     */
    fun waitToRefreshCurrentStep() {
        val previous = refreshJob.getAndSet(
                hostActivity.launch(Dispatchers.Main) {
                    try {
                        taskQueue.awaitIdle(12000L)
                        history.notifyChanged()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
        )
        previous?.cancel()
    }

    // ── 绘制监听 ──
    override fun onDrawPathReady(effectId: Int, sourceBitmap: Bitmap?, drawPath: String) {}

    override suspend fun onReady() {
        updateTeethMask()
    }

    /**
     * The previous deferred for this model is completed before it is replaced, so nobody waits on
     * a signal that is no longer tracked.
     */
    override fun onBrushChanged(modelId: Int) {
        faceId = modelId
        val previous = strokeSignals[modelId]
        if (previous != null) {
            DeferredUtils.completeSafely(previous, Unit)
        }
        strokeSignals[modelId] = CompletableDeferred()
    }

    override fun onLayerChanged(layerId: Int, hasContent: Boolean) {}

    /**
     * Restarts GL rendering only when paused and initialisation is absent or finished.
     */
    override fun onBeautifyFinished() {
        if (paused) {
            val job = initJob
            if (job == null || job.isCompleted) {
                currentHelper().resumeRenderInGlThread()
            }
        }
    }

    /**
     * Commits the session. A queue timeout is reported with the pending tasks and falls back to
     * the original image. A history holding only the initial entry also falls back. Otherwise the
     * result is saved and shown through ApplyEditCoroutine.
     */
    override suspend fun applyEdit(): Boolean {
        if (editStage != 1) return false
        editStage = 2
        val waited = runCatching { taskQueue.awaitIdle(12000L) }
        if (waited.exceptionOrNull() is TimeoutCancellationException) {
            val tasks = taskQueue.pendingTasks()
            Reporter.report(
                    "rtmage",
                    Exception("applyEdit: Task wait timeout, please try again. Current tasks: $tasks"),
            )
            cancelToOrigin()
            return false
        }
        val entry = history.current()
        if (entry == null || entry is EditHistory.Entry.Initial) {
            cancelToOrigin()
            return false
        }
        // With tool 6 and no skin types recorded there is nothing to apply: for example, tool 6
        // with an empty skinTypes set cancels and returns false.
        if (renderOptions.beautifyToolId != 6 || entry.summary.skinTypes.isNotEmpty()) {
            withContext(Dispatchers.IO, ApplyEditCoroutine(entry, this))
            return true
        }
        cancelToOrigin()
        return false
    }

    /**
     * Restores the backup, or failing that the cached origin, after detaching; it runs only once
     * per session because of the stage guard.
     */
    override suspend fun cancelEdit() {
        val stage = editStage
        if (stage != 1 && stage != 2) return
        editStage = 3
        val bitmap = backupBitmap ?: bitmapCache.get("origin")
        detachRetouch()
        restoreBitmap(bitmap)
        backupBitmap = null
    }

    override fun contentView(): View = previewView

    override suspend fun onBitmapLoaded(host: EditorHost, bitmap: Bitmap) {
        if (bitmap == null) return
        initJob?.cancel()
        // Any earlier initialisation is cancelled first, so that only the latest bitmap is set up.
        initJob = hostActivity.launch(Dispatchers.Main, block = InitializeLambda(bitmap, this, editorView, host))
    }

    override fun beforeDraw() {
        frameSignal.complete(Unit)
    }

    /**
     * A pause cancels a pending un-pause, and a resume clears paused only after 500 ms; a second
     * resume inside that time restarts the delay.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                resumeJob?.cancel()
                if (paused) {
                    // 恢复后延迟 500ms 再解除暂停
                    resumeJob = hostActivity.launch {
                        delay(500L)
                        paused = false
                    }
                }
            }
            Lifecycle.Event.ON_PAUSE -> {
                resumeJob?.cancel()
                paused = true
            }
            else -> {}
        }
    }

    /**
     * Applies a fixed preset to one face. Zero-intensity options are left out, so with haveTeeth
     * false the face gets {3:35, 4:40, 5:50, 6:20, 7:50}. That map replaces the target face's
     * values, the history entry is built before queuing, and on failure the result bitmap is
     * recycled and an empty list is returned.
     */
    suspend fun applyMultiAuto(
            targetFaceId: Int,
            faceValues: LinkedHashMap<Int, Map<Int, Int>>,
            mode: Int,
    ): List<*> {
        awaitInit()
        val current = history.current()
        val sourceKey = current?.sourceKey ?: return emptyList<Any>()
        val options = listOf(
                BeautyOption(3, 35),
                BeautyOption(4, 40),
                BeautyOption(5, 50),
                BeautyOption(6, 20),
                BeautyOption(7, 50),
                BeautyOption(8, if (renderOptions.haveTeeth) 50 else 0),
        )
        val values = faceValues.toMutableMap()
        val enabled = ArrayMap<Int, Int>()
        for (option in options) {
            if (option.intensity > 0) {
                enabled[option.type] = option.intensity
            }
        }
        values[targetFaceId] = enabled
        val adjustment = Adjustment.Face(values)
        val key = UUID.randomUUID().toString()
        // No entry at stepIndex means no base summary, so nothing is queued.
        val stepEntry = history.entryAt(stepIndex) ?: return emptyList<Any>()
        val entry = EditHistory.Entry.Adjust(
                stepIndex,
                key,
                sourceKey,
                adjustment,
                mergeEditSummary(stepEntry.summary, adjustment, true, false),
        )
        val outcome = taskQueue.submit(
                TaskInput.MultipleAutoInput(),
                false,
        ) { ApplyBeautifyAutoResultLambda(this, targetFaceId, options)(TaskInput.MultipleAutoInput()) as TaskResult? }
        refreshPreview()
        val block = ApplyBeautifyAutoLambda(this, AtomicReference(outcome.value), mode, targetFaceId, key, sourceKey, entry)
        val result = if (outcome.success) {
            block()
        } else {
            outcome.value?.bitmap?.recycle()
            null
        }
        return result ?: emptyList<Any>()
    }

    /**
     * Runs only in manual mode. The queue is drained before the current entry is read, so the
     * stroke builds on the latest step. Errors are printed and swallowed, except cancellation,
     * which releases the stroke signal and is rethrown. On the normal path the preview is
     * refreshed and the stroke's signal completed.
     */
    suspend fun applyManualWithMask(strokeId: Int, brushType: Int, mask: Bitmap, force: Boolean, mode: Int) {
        try {
            if (!renderOptions.isManual) return
            val ready = awaitInit()
            if (!ready) return
            val key = UUID.randomUUID().toString()
            taskQueue.awaitIdle(12000L)
            val entry = history.current() ?: return
            taskQueue.submit(
                    TaskInput.ManualInput(mask),
                    !force,
                    ApplyManualWithMask(brushType, key, mask, mode, entry),
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            if (e is CancellationException) {
                strokeSignals.remove(strokeId)?.let { DeferredUtils.completeSafely(it, Unit) }
                throw e
            }
        }
        refreshPreview()
        strokeSignals.remove(strokeId)?.let { DeferredUtils.completeSafely(it, Unit) }
    }

    suspend fun cancelToOrigin() {
        val origin = bitmapCache.get("origin")
        detachRetouch()
        restoreBitmap(origin)
    }

    /**
     * Does nothing once released; otherwise RefreshPreviewBlock runs on the main thread under
     * previewMutex.
     */
    suspend fun refreshPreview() {
        if (released) return
        previewMutex.withLock {
            withContext(Dispatchers.Main.immediate, RefreshPreviewBlock(this))
        }
    }

    /**
     * Returns Unit when throttled, blocked by a missing teeth mask, missing a source or an entry,
     * or when the queue gives a non-auto result. It returns null and recycles the bitmap on
     * failure, and returns deltas on success. An entry is built only when readyVer is non-zero,
     * and it is marked adjusted when any slot has intensity above 0.
     */
    suspend fun applyEditOptions(
            imageId: Int,
            slots: List<BeautyOption>,
            deltas: Map<Int, Map<Int, Int>>,
            forceApply: Boolean,
            readyVer: Int,
    ): Any? {
        if (slots.isEmpty()) return Unit
        val nowMs = System.currentTimeMillis()
        if (!forceApply && lastApplyTime + 100L > nowMs) return Unit
        lastApplyTime = nowMs
        val ready = awaitInit()
        val options = renderOptions
        if (options.beautifyToolId == 8 && !options.haveTeeth) return Unit
        val sourceKey = currentSourceKey()
        if (sourceKey == null || sourceKey.length == 0) return Unit
        if (!ready) return Unit
        val stepEntry = history.entryAt(stepIndex) ?: return Unit
        val key = UUID.randomUUID().toString()
        val entry = if (readyVer != 0) {
            val adjustment = Adjustment.Face(deltas)
            EditHistory.Entry.Adjust(
                    stepIndex,
                    key,
                    sourceKey,
                    adjustment,
                    mergeEditSummary(stepEntry.summary, adjustment, slots.any { it.intensity > 0 }, false),
            )
        } else {
            null
        }
        val outcome = taskQueue.submit(
                TaskInput.AutoInput(slots),
                !forceApply,
        ) { applyRetouchResultStep(imageId, slots, readyVer) }
        val result = outcome.value as? TaskResult.AutoResult ?: return Unit
        refreshPreview()
        return if (outcome.success) {
            applyRetouchOptionCoreStep(nowMs, readyVer, entry, deltas, imageId, key, sourceKey, result)
            // Keeps the throttle timestamp from going backwards.
            lastApplyTime = kotlin.math.max(lastApplyTime, nowMs)
            deltas
        } else {
            outcome.value?.bitmap?.recycle()
            null
        }
    }

    /**
     * Input types submitted to taskQueue, one for each kind of render job.
     */
    sealed class TaskInput {
        data class AutoInput(val options: List<BeautyOption>) : TaskInput()

        object EmptyInput : TaskInput()

        data class InitRenderInput(val bitmap: Bitmap) : TaskInput()

        data class ManualInput(val maskBitmap: Bitmap) : TaskInput()

        data class MultipleAutoInput(val params: Any = Unit) : TaskInput()

        data class SkinInput(val skinId: Int, val intensity: Int) : TaskInput()
    }

    /**
     * Results that come back from taskQueue; each may carry a rendered bitmap.
     */
    sealed class TaskResult(open val bitmap: Bitmap?) {
        data class AutoResult(override val bitmap: Bitmap?) : TaskResult(bitmap)

        object EmptyResult : TaskResult(null)

        data class InitRenderResult(val initSuccess: Boolean, override val bitmap: Bitmap?) : TaskResult(bitmap)

        data class ManualResult(override val bitmap: Bitmap?, val sourceKey: String) : TaskResult(bitmap)

        data class MultipleAutoResult(
                val options: List<BeautyOption>,
                override val bitmap: Bitmap? = null,
        ) : TaskResult(bitmap)

        data class SkinResult(override val bitmap: Bitmap? = null) : TaskResult(bitmap)
    }

    companion object {
        @Volatile
        var globalJob: Job? = null
        val ioScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        /**
         * Returns a new summary that joins the old type sets with the adjustment's own. Face adds
         * each type with intensity above 0 across all faces, Skin adds each non-zero type, and
         * Manual adds all its types. Each flag is ORed. Example: beautyTypes {3} plus Face {0:
         * {4:20, 5:0}} gives {3, 4}.
         */
        fun mergeEditSummary(
                summary: EditSummary,
                adjustment: Adjustment,
                adjusted: Boolean,
                manual: Boolean,
        ): EditSummary {
            val beautyTypes = LinkedHashSet<Int>()
            val skinTypes = LinkedHashSet<Int>()
            beautyTypes.addAll(summary.beautyTypes)
            skinTypes.addAll(summary.skinTypes)
            if (adjustment is Adjustment.Face) {
                for ((_, values) in adjustment.faceValues) {
                    for ((type, intensity) in values) {
                        if (intensity > 0) {
                            beautyTypes.add(type)
                        }
                    }
                }
            } else if (adjustment is Adjustment.Skin) {
                for ((type, _) in adjustment.skinValues) {
                    if (type != 0) {
                        skinTypes.add(type)
                    }
                }
            } else if (adjustment is Adjustment.Manual) {
                for (type in adjustment.types) {
                    beautyTypes.add(type)
                }
            }
            return EditSummary(adjusted || summary.isAdjusted, manual || summary.isManual, beautyTypes, skinTypes)
        }

        /**
         * An empty map counts as all zero.
         */
        fun isAllZero(map: Map<Int, Int>): Boolean {
            if (map.isEmpty()) return true
            for ((_, value) in map) {
                if (value != 0) return false
            }
            return true
        }
    }


    /**
     * Builds the step options from the entry's summary, then takes the result bitmap with faces.
     * The file write is launched in the shared IO scope, so it is not cancelled with the caller
     * and may still be running when the path is handed on. Returns null when no result bitmap is
     * available.
     */
    private class ApplyEditCoroutine(
        private val step: EditHistory.Entry,
        private val manager: RetouchManager
    ) : suspend (CoroutineScope) -> Any? {
        override suspend fun invoke(scope: CoroutineScope): Any? {
            val allStepOptions = step.summary.run { BeautifyApplyStepOptions(isAdjusted, isManual, beautyTypes, skinTypes) }
            val bitmap = manager.resultBitmap(true) ?: return null
            val retouchFile = File(manager.appContext.filesDir, "retouch/${UUID.randomUUID()}")
            // The file is written in the background while the result is shown
            globalJob = ioScope.launch(Dispatchers.IO) {
                manager.saveBitmapFile(bitmap, retouchFile)
            }
            val retouchPath = retouchFile.absolutePath
            return withContext(Dispatchers.Main) {
                manager.showEditResult(bitmap, retouchPath, allStepOptions)
            }
        }
    }

    /**
     * Any existing file is replaced; the bitmap is compressed at quality 100 through a 256 KiB
     * buffer, and the absolute path is returned.
     */
    private fun saveBitmapFile(bitmap: Bitmap, file: File): String {
        file.parentFile?.mkdirs()
        if (file.exists()) file.delete()
        System.currentTimeMillis()
        file.createNewFile()

        // PNG keeps the alpha channel, everything else is stored as JPEG
        val format =
            if (bitmap.hasAlpha()) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG

        BufferedOutputStream(FileOutputStream(file), 262144).use {
            bitmap.compress(format, 100, it)
            it.flush()
        }
        return file.absolutePath
    }

    /**
     * Records the result as a retouch operation that holds the bitmap only through a
     * SoftReference, plus its file path. It then replaces the new step's extras with the step
     * options and the current source key, updates every view, and detaches. Nothing happens
     * without an edit session.
     */
    private suspend fun showEditResult(
        bitmap: Bitmap, retouchPath: String, allStepOptions: BeautifyApplyStepOptions
    ) {
        val editHistory = hostActivity.editSession ?: return
        editHistory.applyOperation(
            EditOperation.RetouchOperation(
                RetouchSnapshot(
                    SoftReference<Bitmap>(bitmap), retouchPath
                )
            )
        )
        editHistory.currentStep().run {
            if (retouch != null) {
                val stepExtras = LinkedHashMap<String, Any?>(); extras = stepExtras
                stepExtras["kbh"] = allStepOptions
                stepExtras["edi_t"] = this@RetouchManager.history.current()?.sourceKey
            }
        }
        previewView.setInnerImageBitmap(bitmap)
        previewView.setResourceImageBitmap(bitmap)
        editorView.setImageBitmap(bitmap)
        detachRetouch()
        photoEditorView.onBitmapReady(bitmap)
    }

    /**
     * A result without a bitmap shows nothing.
     */
    private suspend fun showManualResult(manualResult: ManualResult) {
        val prepared = manualResult.run { bitmap } ?: return
        photoEditorView.handleBitmapAction(BitmapAction.AttachRetouchAction(prepared, true, null))
    }

    /**
     * Runs the origin helper on the source and mask with getResult true, and returns its bitmap,
     * which may be null.
     */
    private suspend fun processMaskBitmap(
        prompt: String, sourceBitmap: Bitmap, maskBitmap: Bitmap
    ): Bitmap? {
        return originHelper.process(
            ManualBeautifyParams(
                seq = requestId.getAndIncrement(),
                tag = prompt,
                originBitmap = sourceBitmap,
                mask = maskBitmap,
                getResult = true
            )
        ).bitmap
    }

    /**
     * applyManualWithMask passes brushType as requestId, the new random key as prompt and mode as
     * targetStepIndex.
     */
    private inner class ApplyManualWithMask(
        private val requestId: Int,
        private val prompt: String,
        private val maskBitmap: Bitmap,
        private val targetStepIndex: Int,
        private val step: EditHistory.Entry
    ) : suspend (TaskScope) -> TaskResult? {
        /**
         * Returns null for an unusable source, and returns without showing or recording when
         * processing gave no bitmap. Otherwise it shows the result under renderMutex, and when
         * targetStepIndex is non-zero it records a Manual entry holding requestId and commits it
         * with that value as mode, so 1 appends through history.add and 2 goes through saveStep.
         */
        override suspend fun invoke(scope: TaskScope): ManualResult? {
            val sourceKey = currentSourceKey() ?: ""
            val sourceBitmap = bitmapCache.get(sourceKey)
            if (sourceBitmap == null || !BitmapUtils.isUsable(sourceBitmap)) return null

            val resultMaskBitmap = withContext(Dispatchers.IO) {
                processMaskBitmap(prompt, sourceBitmap, maskBitmap)
            }
            val manualResult = ManualResult(resultMaskBitmap, sourceKey)
            if (manualResult.bitmap == null) return manualResult
            renderMutex.withLock {
                withContext(Dispatchers.Main) {
                    showManualResult(manualResult)
                }

                if (targetStepIndex != 0) {
                    val newEditId = UUID.randomUUID().toString()
                    // With an empty history the result is shown but not recorded, and stepIndex is
                    // not advanced.
                    history.current() ?: return manualResult
                    val snapshot = Adjustment.Manual(
                        arraySetOf(requestId)
                    )
                    val s = EditHistory.Entry.Manual(
                        this@RetouchManager.stepIndex,
                        newEditId,
                        manualResult.sourceKey,
                        snapshot,
                        mergeEditSummary(step.summary, snapshot, false, true)
                    )
                    commitStep(targetStepIndex, -1, newEditId, manualResult.sourceKey, s, manualResult.bitmap)
                    // The step counter only advances once the step has been applied
                    this@RetouchManager.stepIndex++
                }
            }
            return manualResult
        }
    }
}
