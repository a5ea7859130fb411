package retouch

import ai.photo.enhancer.photoclear.beautylib.BeautyHelper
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
import kotlinx.coroutines.CoroutineScope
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

/** Prints a detach that ended with an error other than its cancellation. */
class DetachCompletionHandler : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (cause != null && cause !is kotlinx.coroutines.CancellationException) {
            cause.printStackTrace()
        }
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

/** Redraws the preview on the main thread. */
class RefreshPreviewBlock(private val manager: RetouchManager) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.previewView.getRenderView()?.requestRender()
    }
}

