/*
 * Drives a native GPUPixel beauty-filter pipeline through a GPUPixelGLSurfaceView and leaves face
 * selection, filter application, processing and bitmap access to subclasses. The call order is
 * fixed: create stores a BeautyContext and source key, then initialize loads the bitmap, queues
 * pipeline construction on the GL thread, runs filter setup on Dispatchers.Default, queues a chain
 * rebuild and marks the instance initialised. Native calls go through surfaceView.queueEvent.
 * runInGlThread waits for a valid EGL context and checks the context id again, so work queued for
 * a replaced context gets false instead of running. dispose and releaseAllResource clear the key,
 * flags and context.
 */
package ai.photo.enhancer.photoclear.beautylib.strategy

import ai.photo.enhancer.photoclear.beautylib.BeautifyProcessor
import ai.photo.enhancer.photoclear.beautylib.interop.BitmapRawOutputCallback
import ai.photo.enhancer.photoclear.beautylib.interop.GPUPixel
import android.content.Context
import android.graphics.Bitmap
import android.opengl.EGL14
import androidx.annotation.Keep
import beautify.types.ModeType as BeautifyMode
import beautify.common.ModelPaths
import beauty.remote.ProcessResult
import beautify.params.BeautifyResult
import beautify.params.ProcessParams
import beautify.params.RenderViewInfo
import beautify.renderer.GPUPixelGLSurfaceView
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

@Keep
abstract class AbBeautifyProcessingStrategy(
    private val applicationContext: Context,
    private val scope: CoroutineScope
) : BeautifyProcessor {

    /**
     * Starts at -2, and dispose resets it to -1.
     */
    var applySeq: Long = -2

    /**
     * An empty key means disposed, which is what isDisposed reports. For example, after create
     * with "a", shouldRecreate("a") is false and shouldRecreate("b") is true; after dispose the
     * key is empty again.
     */
    private var sourceBitmapKey = ""

    /**
     * selectFaceId holds this lock for its whole GL round trip, so getFaceId waits until a pending
     * selection has finished.
     */
    private val mutex = Mutex()

    /**
     * Becomes true only after rebuildPipelineOnGlThread has applied the filter chain with a GL
     * context; dispose clears it.
     */
    private var isRebuild = false

    /**
     * -1 means no face; selectFaceId stores the requested id before its checks, so a rejected
     * request still updates it.
     */
    var faceId = -1

    private var reRenderStartJob: Job? = null
    private var reRenderJob: Job? = null
    private var shouldReRender = true
    private var reRenderMutex = Mutex()

    private var applyJob: Job? = null

    /**
     * Volatile because initializeEnd and dispose may write it on threads other than the one where
     * selectFaceId reads it.
     */
    @Volatile
    private var isInit = false

    // ---------------- 回调 ----------------

    var callback: BeautifyProcessor.BeautifyCallback? = null

    // ---------------- 上下文 ----------------

    var beautyContext: BeautyContext? = null

    /**
     * Captured by create; its id is the generation key that every queued GL step checks before it
     * runs.
     */
    data class BeautyContext(
        val id: Int,
        val context: Context,
        val surfaceView: GPUPixelGLSurfaceView,
        val bitmap: Bitmap,
        val coroutineScope: CoroutineScope
    )

    // ---------------- 初始化 ----------------

    fun isDebug(): Boolean = modeType != "1"

    /**
     * True only for "2" or "3", and both of those also count as debug, because isDebug is true for
     * anything but "1".
     */
    fun isTestMode(): Boolean =
        modeType == "2" || modeType == "3"

    /**
     * The mode value is stored in the companion, so it is shared by every instance and also
     * controls log. Each model path is given relative to the directory from ModelPaths. This does
     * not set beautyContext, so checkInit still fails until create has run.
     */
    override fun init(context: Context, modeType: BeautifyMode) {
        Companion.modeType = modeType.value
        GPUPixel.nativeSetModeType(Companion.modeType)
        GPUPixel.nativeSetModelPaths(
            ModelPaths.getModelDir(context),
            "model/model_beard_check",
            "model/model_dark_circle_check",
            "model/model_face_parse",
            "model/model_remove_acne",
            "model/model_skin_repaint",
            "model/model_wrinkle_check",
            "model/model_skin_check"
        )
    }

    abstract override fun resumeRenderInGlThread()

    abstract fun tryNativeSelectFaceId(faceId: Int, sourceToCurrent: Boolean)


    /**
     * Called on the GL thread right after every target has been removed from the source image, so
     * it must reconnect the whole chain.
     */
    abstract fun applyRebuildFilter(ctx: BeautyContext)

    abstract suspend fun applyFilter()

    abstract suspend fun startInitialize(ctx: BeautyContext, result: BeautifyResult, sourceBitmapKey: String)

    /**
     * Overrides must call super; otherwise isInit stays false and selectFaceId rejects every
     * request.
     */
    open fun initializeEnd(context: BeautyContext) {
        isInit = true
    }

    // 初始化
    override suspend fun initialize(result: BeautifyResult): Boolean {
        // Returns false when create was never called or releaseAllResource has cleared the
        // context.
        val ctx = beautyContext ?: return false

        log(">>> localSetup() begin")
        // The global mask bitmap, when present, replaces the created bitmap as the pipeline
        // source.
        val bitmap = result.globalMaskBitmap ?: ctx.bitmap
        // This only queues the GL build, so the pipeline may not exist yet when it returns. The
        // rebuild below uses the same event queue, so it is queued after the build.
        buildRenderPipeline(bitmap)

        // 初始化滤镜的参数
        withContext(
            Dispatchers.Default,
            InitializeFiltersCoroutine(
                ctx,
                this@AbBeautifyProcessingStrategy,
                result
            )
        )

        rebuildRenderPipeline(ctx)

        log(">>> localSetup() end, invoke afterCallback")

        // isInit becomes true even though the queued rebuild may still be waiting for the GL
        // thread.
        initializeEnd(ctx)

        return true
    }

    private suspend fun buildRenderPipeline(bitmap: Bitmap) {
        val ctx = beautyContext ?: return

        // 加载原图
        val originalBitmap = withContext(
            Dispatchers.Default,
            OriginalBitmapLoader(
                bitmap
            )
        )

        val imageWidth = originalBitmap.width
        val imageHeight = originalBitmap.height

        log("original imageWidth: $imageWidth, imageHeight: $imageHeight")

        ctx.surfaceView.queueEvent {
            // No current EGL context means the surface has not been made current on this thread
            // yet.
            val isNoContext = EGL14.eglGetCurrentContext() == EGL14.EGL_NO_CONTEXT

            log("buildRenderPipeline isNoContext=$isNoContext")

            val startBuild: () -> Unit = {
                startRenderPipeline(ctx, originalBitmap)
            }

            // 先判断当前线程是否有 GL 上下文
            if (!isNoContext) {
                // The context is already valid, so the pipeline is built inline on the GL thread.
                startBuild()
            } else {
                // 没有 GL 上下文，等到有有效上下文时再执行
                ctx.surfaceView.renderer
                    ?.onValidContextActionList?.add { startBuild() }
            }
        }
    }

    /**
     * Kotlin's error() throws IllegalStateException; the check is really for create, because that
     * is what sets beautyContext.
     */
    private fun checkInit() {
        if (beautyContext == null) {
            error("Please call init() first")
        }
    }

    /**
     * Each branch calls action once: true only when an EGL context is current and ctx.id still
     * matches, false in every other branch. If the valid-context list never fires, action is never
     * called.
     */
    fun runInGlThread(
        action: (enable: Boolean) -> Unit
    ) {
        val ctx = beautyContext ?: run {
            log("runInGLThread: beautyContext is null")
            action(false)

            return
        }
        val surfaceView = ctx.surfaceView
        surfaceView.queueEvent {
            val isNoContext = EGL14.eglGetCurrentContext() == EGL14.EGL_NO_CONTEXT
            log("runInGLThread isNoContext=$isNoContext")

            // create may have replaced beautyContext between queuing and running, so a stale id
            // skips the action.
            if (checkIdMatch(ctx.id)) {
                if (!isNoContext) {
                    action(true)
                } else {
                    val renderer = surfaceView.renderer ?: run {
                        log("runInGLThread: renderer is null")
                        action(false)

                        return@queueEvent
                    }
                    // The id is checked when the context becomes valid and again after re-queuing,
                    // because time passes at each hop.
                    renderer.onValidContextActionList.add {
                        if (checkIdMatch(ctx.id)) {
                            surfaceView.queueEvent {
                                if (checkIdMatch(ctx.id)) {
                                    action(true)
                                } else {
                                    log("runInGLThread: id not match in postOnValidContext, skip action")
                                    action(false)
                                }
                            }
                        } else {
                            log("runInGLThread: id not match in postOnValidContext, skip action")
                            action(false)
                        }
                    }
                }
            } else {
                log("runInGLThread: id not match, skip action")
                action(false)
            }
        }
    }

    /**
     * Throws if there is no context; the rebuild itself happens later, through
     * rebuildPipelineOnGlThread.
     */
    private fun rebuildRenderPipeline(ctx: BeautyContext) {
        checkInit()

        // ---- 重新初始化滤镜链 ----
        runInGlThread { enable ->
            rebuildPipelineOnGlThread(this, ctx, enable)
        }
    }

    // 保存结果生成 Bitmap
    private fun setRawOutputCallback(callback: BitmapRawOutputCallback) {
        // Returns quietly with no surface view; getResultBitmap checks for one before it calls
        // here.
        val surfaceView = beautyContext?.surfaceView ?: return

        surfaceView.queueEvent {
            // The process is started and the callback installed on the GL thread, before
            // ApplyFilterCoroutine is launched in scope.
            callback.startProcess()
            GPUPixel.nativeTargetRawDataSetCallback(callback)

            scope.launch(block = ApplyFilterCoroutine(this@AbBeautifyProcessingStrategy))
        }
    }


    /**
     * A no-op when there is no context or surface view.
     */
    fun requestRender() {
        log("requestRender called")
        beautyContext?.surfaceView?.requestRender()
    }


    override fun hasReBuild(): Boolean {
        return isRebuild
    }

    // 人脸切换
    override suspend fun selectFaceId(
        faceId: Int,
        sourceToCurrent: Boolean
    ): Boolean = mutex.withLock {
        this.faceId = faceId

        "selectFaceId: $faceId".ai()

        if (beautyContext == null) {
            "selectFaceId: beautyContext is null".ai()

            return@withLock false
        }

        if (faceId == -1) {
            "selectFaceId: faceId is -1".ai()

            return@withLock false
        }

        // Faces can only be selected after initializeEnd has run, which is what sets isInit.
        if (!isInit) {
            "selectFaceId: not init yet".ai()

            return@withLock false
        }

        // Suspends while holding the mutex until runInGlThread reports back, and resumes with
        // whether the native selection actually ran.
        suspendCancellableCoroutine { continuation ->
            runInGlThread { enable ->
                if (enable) {
                    tryNativeSelectFaceId(faceId, sourceToCurrent)

                    // The callback is notified only when the selection ran on a valid GL context.
                    this.callback?.onBeautifyFinished()
                }

                continuation.resume(enable)
            }
        }
    }

    override fun shouldRecreate(sourceBitmapKey: String): Boolean {
        return this.sourceBitmapKey != sourceBitmapKey
    }

    override fun isDisposed(): Boolean {
        return this.sourceBitmapKey.isEmpty()
    }

    override fun create(
        id: Int,
        sourceBitmapKey: String,
        surfaceView: GPUPixelGLSurfaceView,
        bitmap: Bitmap
    ) {
        // This sets the key but does not reset isInit or isRebuild, so initialize has to run again
        // after dispose.
        this.sourceBitmapKey = sourceBitmapKey

        // Stores the application context given to the constructor, not a per-call context.
        beautyContext = BeautyContext(id, applicationContext, surfaceView, bitmap, scope)

        log("BeautyHelper ${this} created")
    }

    override suspend fun reApplyOptions() {
        log("reApplyOptions")

        applyFilter()
    }

    override suspend fun process(
        params: ProcessParams
    ): ProcessResult {
        // With no context, the result carries null.
        val ctx = beautyContext ?: return ProcessResult(null)

        // The result of ProcessCoroutine is cast; if it is not a ProcessResult, this throws
        // ClassCastException.
        return withContext(
            Dispatchers.Default,
            ProcessCoroutine(
                this@AbBeautifyProcessingStrategy,
                ctx,
                params
            )
        ) as ProcessResult
    }

    /**
     * error runs at once on the caller's thread; action waits for the renderer's next
     * draw-finished pass.
     */
    override fun postOnDrawFinished(
        error: () -> Unit,
        action: () -> Unit
    ) {
        val surfaceView = beautyContext?.surfaceView
        log("start postOnDrawFinished")

        if (surfaceView == null) {
            log("start postOnDrawFinished, surfaceView is null")
            error()
        } else {
            val renderer = surfaceView.renderer
            if (renderer != null) {
                log("start postOnDrawFinished, renderer is valid")
                renderer.onDrawFinishedActionList.add(action)
            } else {
                log("start postOnDrawFinished, renderer is null")
                error()
            }
        }
    }

    override suspend fun getRenderViewInfo(): RenderViewInfo? {
        val originalViewInfo = suspendCoroutine<FloatArray?> { continuation ->
            val surfaceView = beautyContext?.surfaceView
            if (surfaceView != null) {
                surfaceView.queueEvent {
                    // The native view info is read on the GL thread; without a surface view the
                    // result is null.
                    continuation.resume(GPUPixel.nativeTargetViewGetInfo())
                }
            } else {
                continuation.resume(null)
            }
        } ?: return null

        // Exactly four floats are required, and they go in order into RenderViewInfo's
        // constructor.
        if (originalViewInfo.size != 4) {
            return null
        }

        return RenderViewInfo(
            originalViewInfo[0],
            originalViewInfo[1],
            originalViewInfo[2],
            originalViewInfo[3]
        )
    }

    override suspend fun getFaceId(): Int {
        return mutex.withLock {
            faceId
        }
    }

    abstract override suspend fun getSourceBitmap(): Bitmap?

    override suspend fun getResultBitmap(option: Boolean): Bitmap {
        // The result bitmap is produced on the GL side; this coroutine waits on
        // Dispatchers.Default.
        return withContext(Dispatchers.Default) {
            // 创建一个回调
            log("wait getResultBitmap callback...")

            // The continuation is resumed by BitmapWriter through the raw output callback. If
            // there is no surface view, it fails at once with an IllegalStateException.
            suspendCancellableCoroutine<Bitmap> {
                val surfaceView = beautyContext?.surfaceView
                if (surfaceView != null) {
                    this@AbBeautifyProcessingStrategy.setRawOutputCallback(
                        BitmapRawOutputCallback(
                            option,
                            surfaceView,
                            BitmapWriter(it)
                        )
                    )
                } else {
                    it.resumeWithException(IllegalStateException("getResultBitmap: surfaceView is null"))
                }
            }
        }
    }

    /**
     * Always false once releaseAllResource has cleared beautyContext, because null never equals an
     * Int.
     */
    fun checkIdMatch(id: Int): Boolean = beautyContext?.id == id

    abstract suspend fun startProcess(ctx: BeautyContext, params: ProcessParams): ProcessResult

    abstract override suspend fun updateResultBitmap(bitmap: Bitmap, processParams: ProcessParams)

    abstract override suspend fun showOrigin(originalBitmap: Bitmap)

    /**
     * Unlike dispose alone, this drops beautyContext, so checkInit fails and queued GL steps see
     * an id mismatch.
     */
    override suspend fun releaseAllResource() {
        dispose()

        shouldReRender = true
        beautyContext = null
    }

    /**
     * Keeps beautyContext, so isDisposed turns true while checkInit still passes.
     */
    override fun dispose() {
        isRebuild = false
        isInit = false

        sourceBitmapKey = ""

        reRenderJob?.cancel()
        applyJob?.cancel()
        reRenderStartJob?.cancel()
        applySeq = -1
    }

    // 设置回调
    override fun setBeautifyCallback(callback: BeautifyProcessor.BeautifyCallback?) {
        this.callback = callback
    }

    /**
     * Throws before the null check when there is no context.
     */
    override fun setTargetViewFillMode(fillMode: Int) {
        checkInit()

        val surfaceView = beautyContext?.surfaceView ?: return

        surfaceView.queueEvent {
            GPUPixel.nativeTargetViewSetFillMode(fillMode)

            // Asks for a redraw from the GL thread so the new fill mode shows.
            requestRender()
        }
    }

    companion object {
        /**
         * The default "1" turns logging off and makes isDebug false until init sets a mode.
         */
        private var modeType: String = "1"

        /** Reconnects [strategy]'s filter chain for [ctx] on the GL thread; [enable] is false when no GL context could be had. */
        @JvmStatic
        fun rebuildPipelineOnGlThread(strategy: AbBeautifyProcessingStrategy, ctx: BeautyContext, enable: Boolean) {
            // enable is false when runInGlThread could not get a context or the id no longer
            // matched.
            if (enable) {
                GPUPixel.nativeSourceImageRemoveAllTargets()

                log("nativeSourceImageRemoveAllTargets")

                strategy.applyRebuildFilter(ctx)

                // Set only after the chain has been reapplied, which is what hasReBuild reports.
                strategy.isRebuild = true
            } else {
                log("rebuildRenderPipeline: runInGlThread failed")
            }
        }

        /** Builds the native render pipeline for [originalBitmap]; must run on the GL thread. */
        @JvmStatic
        fun startRenderPipeline(ctx: BeautyContext, originalBitmap: Bitmap) {
            // Every native create call here needs the current EGL context, which is why callers
            // run it only inside queueEvent or from the valid-context list.
            log("buildRenderPipeline start")

// ---- 创建{输入->目的}上下文 ----
            GPUPixel.nativeSourceImageCreateFromMemory(
                originalBitmap
            )

// ---- 创建背景 颜色层 ----
            GPUPixel.nativeBackgroundColorFilterCreate()

// ---- 创建yuv数据输出层 ----
            GPUPixel.nativeTargetRawDataOutputCreate()

// ---- 创建一条滤镜链 ----
            GPUPixel.nativePipelineBasicCreate()

            // Marks the surface view ready only after the source, background, output and pipeline
            // objects all exist.
            ctx.surfaceView.setInit(true)
            ctx.surfaceView.requestRender()
        }

        /** The re-queued GL step of runInGlThread: [action] gets true only while [ctx] is still [strategy]'s context. */
        @JvmStatic
        fun processWithCallback(strategy: AbBeautifyProcessingStrategy, ctx: BeautyContext, action: (Boolean) -> Unit) {
            // Passes true only while ctx is still strategy's current context; otherwise it logs
            // and passes false.
            if (strategy.checkIdMatch(ctx.id)) action(true)
            else { log("runInGLThread: id not match in postOnValidContext, skip action"); action(false) }
        }

        /** Installs [callback] on [strategy]'s GL thread, as a runnable posted from outside does. */
        @JvmStatic
        fun startRawOutputCallback(callback: BitmapRawOutputCallback, strategy: AbBeautifyProcessingStrategy) =
            strategy.setRawOutputCallback(callback)

        /**
         * Output goes through ai() only when modeType is not "1".
         */
        fun log(message: String) {
            if (modeType != "1") {
                message.ai()
            }
        }
    }
}
