package retouch

import ai.photo.enhancer.photoclear.beautylib.BeautyHelper
import ai.photo.enhancer.photoclear.beautylib.interop.GPUPixel
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import beautify.params.AutoInitParams
import beautify.params.BeautifyType
import beautify.types.BeautifyType as HelperType
import beautify.params.DefaultBeautifyResult
import beautify.params.FaceInfo
import beautify.params.ProcessParams
import edit.EditHistory
import editor.action.DetachAction
import edit.TaskQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max
import kotlin.math.min

/*
 * The suspend blocks that RetouchManager hands to withContext, launch and its task queue.
 */

/** The beauty type that a retouch tool id drives (the same id-to-level order as paramsFor). */
internal fun beautifyTypeOf(toolId: Int): BeautifyType = when (toolId) {
    3 -> BeautifyType.SKIN_SMOOTH_TYPE
    4 -> BeautifyType.WRINKLES_REMOVAL_TYPE
    5 -> BeautifyType.ACNE_REMOVAL_TYPE
    7 -> BeautifyType.DARK_CIRCLE_REMOVAL_TYPE
    8 -> BeautifyType.TEETH_WHITE_TYPE
    else -> BeautifyType.BLEND_MODE_TYPE
}

/**
 * Initializes the helper's pipeline from the source bitmap. The auto helper gets the detected faces
 * (clamped to the image) and the cached result of the step; the others start from the bitmap.
 * finished holds whether the helper accepted the setup.
 */
class RenderAutoBlock(
    private val faces: List<*>,
    private val width: Int,
    private val height: Int,
    private val options: BeautifyOptions,
    private val mask: Bitmap?,
    private val params: ProcessParams?,
    private val source: Bitmap,
    private val helper: BeautyHelper,
    private val finished: AtomicReference<Boolean?>,
    private val manager: RetouchManager,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val type = beautifyTypeOf(options.beautifyToolId)
        val result = if (helper.type == HelperType.AUTOMATIC) {
            val faceInfos = ArrayList<FaceInfo>()
            for (face in faces) {
                val pair = face as? Pair<*, *> ?: continue
                val id = pair.first as? Int ?: continue
                val box = pair.second as? RectF ?: continue
                faceInfos.add(
                    FaceInfo(
                        id,
                        Rect(
                            max(0, box.left.toInt()),
                            max(0, box.top.toInt()),
                            min(width, box.right.toInt()),
                            min(height, box.bottom.toInt()),
                        ),
                    )
                )
            }
            AutoInitParams(type, if (manager.selectedFaceId >= 0) manager.selectedFaceId else options.defaultFaceId, faceInfos, mask, params)
        } else {
            DefaultBeautifyResult(type, source, mask, params)
        }
        finished.set(helper.initialize(result))
    }
}

/** Loads the bitmap of a manual entry (its own result, else the bitmap it started from). */
class RestoreManualBlock(
    private val entry: EditHistory.Entry,
    private val manager: RetouchManager,
) : suspend (CoroutineScope) -> Bitmap? {
    override suspend fun invoke(scope: CoroutineScope): Bitmap? =
        manager.bitmapCache.get(entry.key) ?: manager.bitmapCache.get(entry.sourceKey)
}

/**
 * Detach cleanup: queued work is cancelled, the render callbacks are cleared and the source view is
 * hidden on the main thread, then the three helpers release their resources and the native beauty
 * model is destroyed last.
 */
class DetachCleanup(private val manager: RetouchManager) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.taskQueue.cancel()
        withContext(Dispatchers.Main) {
            manager.previewView.setSourceImageViewVisible(false)
            manager.previewView.getRenderView()?.renderer?.apply {
                onValidContextActionList.clear()
                onDrawFinishedActionList.clear()
                onSurfaceChangeListener.remove(manager)
            }
        }
        manager.renderHelper.releaseAllResource()
        manager.previewHelper.releaseAllResource()
        manager.originHelper.releaseAllResource()
        GPUPixel.nativeDestroyBeautifyModel()
    }
}

/** Prints a detach that ended with an error other than its cancellation. */
class DetachCompletionHandler : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (cause != null && cause !is kotlinx.coroutines.CancellationException) {
            cause.printStackTrace()
        }
    }
}

/**
 * Gives the editor its bitmap back: the manager stops observing the activity and the frames, the
 * retouch layer is detached with the bitmap, and the GPU view is hidden.
 */
class RestoreBitmapBlock(
    private val manager: RetouchManager,
    private val bitmap: Bitmap?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.hostActivity.lifecycle.removeObserver(manager)
        manager.previewView.getRenderView()?.renderer?.onSurfaceChangeListener?.remove(manager)
        // A null bitmap skips the detach action, but the remaining view teardown still runs.
        if (bitmap != null) {
            manager.photoEditorView.handleDetachAction(DetachAction.DetachRetouchAction(bitmap))
        }
        manager.previewView.hideGpuView()
    }
}

/**
 * Creates the helper on the render view once its GL surface exists, then sets it up from the
 * source bitmap and, when stepKey is given, the cached result of that step. Without a render view
 * nothing is scheduled and the result is a failed init.
 */
class InitRenderBlock(
    private val manager: RetouchManager,
    private val bitmap: Bitmap,
    private val helper: BeautyHelper,
    private val bitmapKey: String,
    private val options: BeautifyOptions,
    private val faces: List<Pair<Int, RectF>>?,
    private val stepKey: String?,
    private val params: ProcessParams?,
) : suspend (CoroutineScope) -> RetouchManager.TaskResult? {
    override suspend fun invoke(scope: CoroutineScope): RetouchManager.TaskResult? {
        val renderView = withContext(Dispatchers.Main) { manager.previewView.getRenderView() }
        val renderer = renderView?.renderer ?: return RetouchManager.TaskResult.InitRenderResult(false, null)
        val cached = if (stepKey == null) null else manager.bitmapCache.get(stepKey)
        withContext(Dispatchers.Main) {
            renderer.runOnSurfaceCreated {
                val faceId = if (manager.selectedFaceId >= 0) manager.selectedFaceId else options.defaultFaceId
                helper.create(faceId, bitmapKey, renderView, bitmap)
                manager.renderAuto(
                    bitmap,
                    helper,
                    options,
                    faces ?: emptyList<Pair<Int, RectF>>(),
                    bitmap.width,
                    bitmap.height,
                    cached,
                    params,
                )
            }
        }
        return RetouchManager.TaskResult.InitRenderResult(true, bitmap)
    }
}

/** Shows the entry that undo made current. */
class UndoRenderBlock(private val manager: RetouchManager, private val targetFaceId: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = manager.renderCurrentStep(targetFaceId)
}

/** Shows the entry that redo made current. */
class RedoRenderBlock(private val manager: RetouchManager, private val targetFaceId: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = manager.renderCurrentStep(targetFaceId)
}

/** Selects the face and applies the default levels to it; the result bitmap rides along. */
class MultiAutoBlock(
    private val manager: RetouchManager,
    private val targetFaceId: Int,
    private val options: List<edit.BeautyOption>,
) : suspend (CoroutineScope) -> RetouchManager.TaskResult? {
    override suspend fun invoke(scope: CoroutineScope): RetouchManager.TaskResult? {
        manager.updateFaceId(targetFaceId, false)
        manager.processOptions(options)
        return RetouchManager.TaskResult.MultipleAutoResult(options, manager.renderHelper.getResultBitmap(false))
    }
}

/** Records the multi-face step with its bitmap and hands back the levels that were applied. */
class MultiAutoResultBlock(
    private val manager: RetouchManager,
    private val outcome: TaskQueue.Outcome<RetouchManager.TaskResult>,
    private val mode: Int,
    private val targetFaceId: Int,
    private val key: String,
    private val sourceKey: String,
    private val entry: EditHistory.Entry,
) : suspend () -> List<*>? {
    override suspend fun invoke(): List<*>? {
        val result = outcome.value as? RetouchManager.TaskResult.MultipleAutoResult ?: return null
        manager.commitStep(mode, targetFaceId, key, sourceKey, entry, result.bitmap)
        return result.options
    }
}

/** Redraws the preview on the main thread. */
class RefreshPreviewBlock(private val manager: RetouchManager) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.previewView.getRenderView()?.requestRender()
    }
}

/** Selects the image's face and applies the slot levels; the result bitmap rides along. */
class AutoApplyBlock(
    private val manager: RetouchManager,
    private val imageId: Int,
    private val slots: List<edit.BeautyOption>,
    private val readyVer: Int,
) : suspend (CoroutineScope) -> RetouchManager.TaskResult? {
    override suspend fun invoke(scope: CoroutineScope): RetouchManager.TaskResult? {
        manager.updateFaceId(imageId, false)
        manager.processOptions(slots)
        // Without a step to record (readyVer 0) the bitmap is not needed.
        val bitmap = if (readyVer != 0) manager.renderHelper.getResultBitmap(false) else null
        return RetouchManager.TaskResult.AutoResult(bitmap)
    }
}

/**
 * Records the step built for the result (none when readyVer is 0) and returns the face deltas that
 * were applied.
 */
class AutoResultBlock(
    private val manager: RetouchManager,
    private val startMs: Long,
    private val readyVer: Int,
    private val entry: EditHistory.Entry?,
    private val deltas: Map<Int, Map<Int, Int>>,
    private val imageId: Int,
    private val key: String,
    private val sourceKey: String,
    private val result: RetouchManager.TaskResult.AutoResult,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        if (entry != null) {
            manager.commitStep(readyVer, imageId, key, sourceKey, entry, result.bitmap)
        }
        manager.lastApplyTime = max(manager.lastApplyTime, startMs)
        return deltas
    }
}
