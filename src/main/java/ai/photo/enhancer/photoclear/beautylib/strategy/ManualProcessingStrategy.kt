/*
 * Drives mask-based manual beautification on the GL renderer. startInitialize stores the default
 * result, seeds currentParams with an empty ARGB_8888 mask of the source size and initializes one
 * native mask filter chosen by tool type. startProcess then records each ManualBeautifyParams as
 * the latest state and waits until MaskApplyCallback has applied the mask on the GL thread.
 * applyRebuildFilter and resumeRenderInGlThread reapply currentParams after the GL side is rebuilt
 * or resumed. startInitialize must run first; until it has, processing returns an empty
 * AiEditorTaskProcessor.
 */
package ai.photo.enhancer.photoclear.beautylib.strategy

import processor.AiEditorTaskProcessor
import ai.photo.enhancer.photoclear.beautylib.interop.GPUPixel
import android.content.Context
import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.image3.padToEven
import app.image3.toArgb8888
import app.task.MaskRenderRunnable
import beautify.params.BeautifyResult
import beautify.params.DefaultBeautifyResult
import beautify.params.ManualBeautifyParams
import beautify.params.ProcessParams
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 手动美颜 (mask) 处理策略
 */
class ManualProcessingStrategy(
    applicationContext: Context,
    scope: CoroutineScope
) : AbBeautifyProcessingStrategy(applicationContext, scope) {

    /**
     * Guards initParams and currentParams, and serializes GL applications so that only one mask
     * request is in flight at a time.
     */
    private val mutex = Mutex()

    // 当前的 mask 参数与初始化参数
    private var currentParams: ManualBeautifyParams? = null
    private var initParams: DefaultBeautifyResult? = null

    override suspend fun startInitialize(
        context: BeautifyContext,
        params: BeautifyResult,
        sessionId: String
    ) {
        // A wrong params type throws only in debug builds; otherwise the call returns and leaves
        // the strategy uninitialized.
        if (params !is DefaultBeautifyResult) {
            if (isDebug()) { throw IllegalArgumentException("ManualProcessingStrategy only support ManualBeautifyInitParams") }
            return
        }

        mutex.withLock {
            this@ManualProcessingStrategy.initParams = params
            currentParams = ManualBeautifyParams(
                seq = -1,
                taskId = "initial_mask",
                originBitmap = params.defaultBitmap,
                mask = Bitmap.createBitmap(params.defaultBitmap.width, params.defaultBitmap.height, Bitmap.Config.ARGB_8888),
                getResult = false
            )
        }

        // 按工具类型初始化对应的 mask 滤镜
        when (params.toolsType.ordinal) {
            // Only ordinals 0 to 3 initialize a filter, all from the same texture asset; any other
            // tool type initializes nothing.
            0 -> GPUPixel.nativeInitSmoothMaskFilter("img/img_skin_texture")
            1 -> GPUPixel.nativeInitDarkCircleMaskFilter("img/img_skin_texture")
            2 -> GPUPixel.nativeInitAcneMaskFilter("img/img_skin_texture")
            3 -> GPUPixel.nativeInitWrinkleMaskFilter("img/img_skin_texture")
            else -> {}
        }
    }

    override suspend fun startProcess(context: BeautifyContext, params: ProcessParams): AiEditorTaskProcessor<Bitmap?> {
        val initParams = initParams ?: run {
            if (isDebug()) { throw IllegalStateException("ManualProcessingStrategy must be initialized before processing") }
            return AiEditorTaskProcessor(null)
        }

        if (params !is ManualBeautifyParams) {
            if (isDebug()) { throw IllegalArgumentException("ManualProcessingStrategy only support ManualBeautifyParams") }
            return AiEditorTaskProcessor(null)
        }

        // seq 为 -1 的请求在已有有效 seq 时被丢弃
        val isFresh = mutex.withLock {
            if (params.seq == -1L) {
                val current = currentParams
                val globalSeq = current?.seq ?: -1L

                if (globalSeq > -1L) {
                    // 拦截：直接丢弃，不发送到 GL
                    false
                } else {
                    currentParams = params
                    true
                }
            } else {
                // 更新全局状态
                currentParams = params
                true
            }
        }

        if (!isFresh) return AiEditorTaskProcessor(null)

        // 定义结果追踪器
        val resultTracker = Ref.ObjectRef<Bitmap>()

        // The lock stays held while suspended, so a second startProcess waits here until the GL
        // callback has resumed this one.
        mutex.withLock {
            suspendCancellableCoroutine { continuation ->
                runInGlThread(
                    MaskApplyCallback(initParams, params, this, continuation, resultTracker)
                )
            }
        }

        // The element stays unset, and so null, unless the native call invoked
        // BitmapResultCallback, which is passed only when getResult is true.
        return AiEditorTaskProcessor(resultTracker.element)
    }

    override suspend fun applyFilter() {
        val current = currentParams ?: return
        // Re-runs the latest params through the base class process; nothing happens before the
        // first params exist.
        process(current)
    }

    override fun applyRebuildFilter(context: BeautifyContext) {
        val current = currentParams
        // 使用当前参数重新应用 mask
        if (current != null) {
            val initParams = initParams ?: run {
                if (isDebug()) { throw IllegalStateException("ManualProcessingStrategy must be initialized before processing") }
                return
            }

            GPUPixel.nativeApplyMaskFilter(
                when (initParams.toolsType.ordinal) {
                    // Tool type ordinal 0 maps to filter id 4, 1 to 3, 2 to 2 and 3 to 5; any
                    // other ordinal returns without rendering.
                    0 -> 4
                    1 -> 3
                    2 -> 2
                    3 -> 5
                    else -> return
                },
                current.originBitmap.toArgb8888().padToEven(), current.mask, null
            )

            requestRender()
        } else {
            // 无当前参数时以空白 mask 重建
            beautyContext?.coroutineScope?.launch {
                val resetParams = ManualBeautifyParams(
                    seq = -1,
                    taskId = "rebuild",
                    originBitmap = context.bitmap,
                    mask = Bitmap.createBitmap(context.bitmap.width, context.bitmap.height, Bitmap.Config.ARGB_8888),
                    getResult = false
                )
                process(resetParams)
            }
        }
    }

    override suspend fun updateResultBitmap(bitmap: Bitmap, params: ProcessParams) { }

    override suspend fun getSourceBitmap(): Bitmap? = null

    override suspend fun getFaceId(): Int = -1

    /**
     * Queues MaskRenderRunnable on the GL thread; this does nothing before initialization.
     */
    override suspend fun showOrigin(bitmap: Bitmap) {
        val params = initParams ?: return
        beautyContext?.surfaceView?.queueEvent(
            MaskRenderRunnable(params, bitmap, this, 1)
        )
    }

    override fun tryNativeSelectFaceId(index: Int, cache: Boolean) { }

    override suspend fun selectFaceId(index: Int, cache: Boolean): Boolean {
        return true
    }

    override fun dispose() {
        super.dispose()
        // Clearing initParams makes later startProcess, showOrigin and rebuild calls no-ops until
        // startInitialize runs again; currentParams is kept.
        initParams = null
    }

    override fun resumeRenderInGlThread() {
        val context = beautyContext ?: return
        val renderer = context.surfaceView.renderer ?: return
        // The filter is applied only once the renderer reports it is initialized; unlike
        // applyRebuildFilter, this path does not request a render.
        if (!renderer.isInitialized.get()) { return }
        val initParams = initParams ?: return
        val currentParams = currentParams ?: return

        GPUPixel.nativeApplyMaskFilter(
            when (initParams.toolsType.ordinal) {
                0 -> 4
                1 -> 3
                2 -> 2
                3 -> 5
                else -> return
            },
            currentParams.originBitmap.toArgb8888().padToEven(),
            currentParams.mask,
            null
        )
    }

}
