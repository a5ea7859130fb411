/*
 * Runs a native GPU face-retouch filter for one selected tool type and keeps the shown image in
 * step with the latest strength values. startInitialize packs the detected face rectangles into an
 * int array, records the tool type and default params, and initializes the matching native filter
 * from the source bitmap. It must run first, because every later call dispatches on currentType.
 * startProcess and updateResultBitmap store new params under the mutex, then push the strengths or
 * a new result bitmap to native code from a GL-thread job. resumeRenderInGlThread re-applies the
 * stored params, and showOrigin and applyRebuildFilter zero the active filter. Requests carry a
 * seq, and older ones are dropped twice: once against applyParams and once against applySeq on the
 * GL thread.
 */
package ai.photo.enhancer.photoclear.beautylib.strategy

import ai.photo.enhancer.photoclear.beautylib.interop.GPUPixel
import android.content.Context
import android.graphics.Bitmap
import android.opengl.EGL14
import androidx.annotation.Keep
import beautify.params.AutoBeautifyProcessParams
import beautify.params.AutoInitParams
import beautify.params.BeautifyResult
import beautify.params.BeautifyType
import beautify.params.ProcessParams
import app.util.resumeIfActive as resumeTransformIfActive
import app.image3.padToEven
import app.image3.toArgb8888
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import beauty.remote.ProcessResult
import kotlin.system.measureTimeMillis

/**
 * Each operation below switches on the same six BeautifyType values. BLEND_MODE_TYPE is the only
 * one that sends all six strengths in a single native call.
 */
@Keep
class AutoBeautifyProcessingStrategy(
    applicationContext: Context,
    scope: CoroutineScope,
) : AbBeautifyProcessingStrategy(applicationContext, scope) {

    companion object {
        /**
         * The seq of -1 lets the first real request through the staleness check in startProcess.
         * For example, an incoming seq of 0 gives 0 < -1, which is false, so it is stored.
         */
        private val emptyParams = AutoBeautifyProcessParams(-1L, 0f, 0f, 0f, 0f, 0f, 0f)
    }

    /**
     * Written under the mutex in startProcess and updateResultBitmap, but read without it in
     * resumeRenderInGlThread on the GL thread, so the volatile makes that read see the latest
     * stored object.
     */
    @Volatile
    var applyParams = emptyParams
    /**
     * Guards the compare-and-store of applyParams so that two concurrent startProcess calls cannot
     * both pass the seq check with out-of-order values.
     */
    val mutex = Mutex()
    /**
     * Under the face-count-first layout built in startInitialize, the initial single 0 means no
     * faces.
     */
    private var faceDataArray = intArrayOf(0)
    /**
     * Stays BLEND_MODE_TYPE until startInitialize sets the real tool type, so calls made before
     * initialization hit the combined filter.
     */
    var currentType: BeautifyType = BeautifyType.BLEND_MODE_TYPE

    // Resets the active filter to its neutral strength.
    private fun applyInit() {
        when (currentType) {
            BeautifyType.SKIN_SMOOTH_TYPE -> {
                GPUPixel.nativeApplySmoothFilter(0f)
            }

            BeautifyType.DARK_CIRCLE_REMOVAL_TYPE -> {
                GPUPixel.nativeApplyRemoveCircleFilter(0f)
            }

            BeautifyType.ACNE_REMOVAL_TYPE -> {
                GPUPixel.nativeApplyRemoveAcneFilter(0f)
            }

            BeautifyType.WRINKLES_REMOVAL_TYPE -> {
                GPUPixel.nativeApplyRemoveWrinkleFilter(0f)
            }

            BeautifyType.TEETH_WHITE_TYPE -> {
                GPUPixel.nativeApplyTeethFilter(0f)
            }

            BeautifyType.BLEND_MODE_TYPE -> {
                GPUPixel.nativeApplyAutoFilter(0f, 0f, 0f, 0f, 0f, 0f)
            }
        }
    }

    /**
     * The snapshot is taken under the mutex so it never interleaves with a half-finished
     * compare-and-store in startProcess.
     */
    override suspend fun applyFilter() {
        val finalParams = mutex.withLock {
            applyParams
        }
        process(finalParams)
    }

    /**
     * Neutralizes the filter and draws one frame first. The rebuild coroutine is queued to launch
     * only after that frame finishes drawing, so the rebuild starts from a neutral image.
     */
    override fun applyRebuildFilter(context: BeautyContext) {
        applyInit()
        requestRender()
        // If the renderer or its action list is null, nothing is queued and no rebuild happens. If
        // beautyContext has become null by the time the action runs, nothing is launched.
        context.surfaceView.renderer?.onDrawFinishedActionList?.add {
            beautyContext?.coroutineScope?.launch(block = RebuildFilterCoroutine(this))
        }
    }

    override fun dispose() {
        super.dispose()
        // Resetting to seq -1 means a later session does not reject its first requests as older
        // than the last session's params.
        applyParams = emptyParams
    }

    override suspend fun getSourceBitmap(): Bitmap? {
        val context = beautyContext ?: return null
        // Suspends until RebuildFilterCallback, running on the GL thread with this continuation,
        // resumes it. The returned bitmap is whatever that callback supplies.
        return suspendCancellableCoroutine {
            runInGlThread(RebuildFilterCallback(context, this, it))
        }
    }

    override fun resumeRenderInGlThread() {
        val context = beautyContext ?: return
        // Native filter calls are skipped until the renderer reports it is initialized. This
        // method does not request a render itself.
        if (context.surfaceView.renderer?.isInitialized?.get() == true) {
            // Reads the field once, so all the strengths passed below come from the same params
            // object even if another thread replaces it.
            val finalParams = applyParams
            measureTimeMillis {
                when (currentType) {
                    BeautifyType.SKIN_SMOOTH_TYPE -> {
                        GPUPixel.nativeApplySmoothFilter(finalParams.smoothValue)
                    }

                    BeautifyType.DARK_CIRCLE_REMOVAL_TYPE -> {
                        GPUPixel.nativeApplyRemoveCircleFilter(finalParams.darkCircleRemovalValue)
                    }

                    BeautifyType.ACNE_REMOVAL_TYPE -> {
                        GPUPixel.nativeApplyRemoveAcneFilter(finalParams.acneRemovalValue)
                    }

                    BeautifyType.WRINKLES_REMOVAL_TYPE -> {
                        GPUPixel.nativeApplyRemoveWrinkleFilter(finalParams.wrinkleRemovalValue)
                    }

                    BeautifyType.TEETH_WHITE_TYPE -> {
                        GPUPixel.nativeApplyTeethFilter(finalParams.teethWhiteValue)
                    }

                    BeautifyType.BLEND_MODE_TYPE -> {
                        // Argument order is acne, smooth, wrinkle, dark circle, teeth, skin color.
                        // This differs from the field order elsewhere, and the same order is
                        // repeated in startProcess.
                        GPUPixel.nativeApplyAutoFilter(
                            finalParams.acneRemovalValue,
                            finalParams.smoothValue,
                            finalParams.wrinkleRemovalValue,
                            finalParams.darkCircleRemovalValue,
                            finalParams.teethWhiteValue,
                            finalParams.skinColorValue
                        )
                    }
                }
            }
        }
    }

    /**
     * Shows the unretouched image by zeroing the active filter's strength on the GL thread instead
     * of drawing the given bitmap. The stored applyParams are kept, so a later
     * resumeRenderInGlThread restores the effect.
     */
    override suspend fun showOrigin(bitmap: Bitmap) {
        beautyContext?.surfaceView?.queueEvent {
            // The native filter calls need a current EGL context, so the event does nothing when
            // none is bound.
            if (EGL14.eglGetCurrentContext() == EGL14.EGL_NO_CONTEXT) {
                return@queueEvent
            }
            when (currentType) {
                BeautifyType.SKIN_SMOOTH_TYPE -> {
                    GPUPixel.nativeApplySmoothFilter(0f)
                }

                BeautifyType.DARK_CIRCLE_REMOVAL_TYPE -> {
                    GPUPixel.nativeApplyRemoveCircleFilter(0f)
                }

                BeautifyType.ACNE_REMOVAL_TYPE -> {
                    GPUPixel.nativeApplyRemoveAcneFilter(0f)
                }

                BeautifyType.WRINKLES_REMOVAL_TYPE -> {
                    GPUPixel.nativeApplyRemoveWrinkleFilter(0f)
                }

                BeautifyType.TEETH_WHITE_TYPE -> {
                    GPUPixel.nativeApplyTeethFilter(0f)
                }

                BeautifyType.BLEND_MODE_TYPE -> {
                    GPUPixel.nativeApplyAutoFilter(0f, 0f, 0f, 0f, 0f, 0f)
                }
            }
            // The render is requested inside the queued event, so the frame is drawn after the
            // zero strength is set.
            requestRender()
        }
    }

    override suspend fun startInitialize(
        aBeautyContext: BeautyContext,
        aBeautifyResult: BeautifyResult,
        sourceBitmapVersion: String
    ) {
        // In test mode a wrong result type throws. Otherwise the method returns and leaves every
        // field unchanged.
        if (aBeautifyResult !is AutoInitParams) {
            if (isTestMode()) {
                throw IllegalArgumentException("AutoBeautifyProcessingStrategy requires BeautifyFaceInitParams,this params is ${aBeautifyResult::class.java.name}")
            }
            return
        }
        // Layout: face count, then id and rect bounds for each face.
        val faceIdList = mutableListOf<Int>()
        // For example, two faces give 1 + 2 × 5 = 11 ints: [2, id1, left1, top1, right1, bottom1,
        // id2, left2, top2, right2, bottom2].
        aBeautifyResult.faceInfoList.also {
            faceIdList.add(it.size)
            it.forEach { faceInfo ->
                faceIdList.add(faceInfo.faceId)
                faceIdList.add(faceInfo.faceRect.left)
                faceIdList.add(faceInfo.faceRect.top)
                faceIdList.add(faceInfo.faceRect.right)
                faceIdList.add(faceInfo.faceRect.bottom)
            }
        }
        // The same default face id goes to setFaceId and to the native init call below.
        val defaultSelectFaceId = aBeautifyResult.defaultSelectFaceId.also {
            setFaceId(it)
        }
        faceDataArray = faceIdList.toIntArray()
        // This is set before the native init, so every later dispatch targets the filter created
        // here.
        currentType = aBeautifyResult.beautifyToolsType
        (aBeautifyResult.defaultProcessParams as? AutoBeautifyProcessParams)?.let {
            applyParams = it
        }
        val sourceBitmap = aBeautyContext.bitmap
        measureTimeMillis {
            // Every branch pads the source to even dimensions and converts it to ARGB_8888 before
            // the native call. Smooth, dark circle, wrinkle and blend also get the texture asset
            // path. Acne and teeth get no path, and blend gets no result bitmap.
            when (aBeautifyResult.beautifyToolsType) {
                BeautifyType.SKIN_SMOOTH_TYPE -> {
                    GPUPixel.nativeInitSmoothFilter(
                        "img/img_skin_texture",
                        sourceBitmap.padToEven().toArgb8888(),
                        faceDataArray,
                        defaultSelectFaceId,
                        aBeautifyResult.resultBitmap
                    )
                }

                BeautifyType.DARK_CIRCLE_REMOVAL_TYPE -> {
                    GPUPixel.nativeInitRemoveCircleFilter(
                        "img/img_skin_texture",
                        sourceBitmap.padToEven().toArgb8888(),
                        faceDataArray,
                        defaultSelectFaceId,
                        aBeautifyResult.resultBitmap
                    )
                }

                BeautifyType.ACNE_REMOVAL_TYPE -> {
                    GPUPixel.nativeInitRemoveAcneFilter(
                        sourceBitmap.padToEven().toArgb8888(),
                        faceDataArray,
                        defaultSelectFaceId,
                        aBeautifyResult.resultBitmap
                    )
                }

                BeautifyType.WRINKLES_REMOVAL_TYPE -> {
                    GPUPixel.nativeInitRemoveWrinkleFilter(
                        "img/img_skin_texture",
                        sourceBitmap.padToEven().toArgb8888(),
                        faceDataArray,
                        defaultSelectFaceId,
                        aBeautifyResult.resultBitmap
                    )
                }

                BeautifyType.TEETH_WHITE_TYPE -> {
                    GPUPixel.nativeInitTeethFilter(
                        sourceBitmap.padToEven().toArgb8888(),
                        faceDataArray,
                        defaultSelectFaceId,
                        aBeautifyResult.resultBitmap
                    )
                }

                BeautifyType.BLEND_MODE_TYPE -> {
                    GPUPixel.nativeInitAutoFilters(
                        "img/img_skin_texture",
                        sourceBitmap.padToEven().toArgb8888(),
                        faceDataArray,
                        defaultSelectFaceId
                    )
                }
            }
        }
    }

    override suspend fun startProcess(
        aBeautyContext: BeautyContext,
        processParams: ProcessParams
    ): ProcessResult {
        // A wrong params type throws in test mode. Otherwise it yields an empty result without
        // touching any state.
        if (processParams !is AutoBeautifyProcessParams) {
            if (isTestMode()) {
                throw IllegalArgumentException("AutoBeautifyProcessingStrategy requires AutoBeautifyProcessParams")
            }
            return ProcessResult(null)
        }
        // Older requests than the stored one are dropped.
        val needApply = mutex.withLock {
            // With stored seq 5, an incoming seq of 4 is dropped, while an incoming 5 or 6
            // replaces the stored params. Equal seqs pass.
            if (processParams.seq < applyParams.seq) {
                false
            } else {
                applyParams = processParams
                true
            }
        }
        if (!needApply) {
            return ProcessResult(null)
        }
        // Every path inside the callback resumes the continuation, including a failed GL dispatch,
        // so the caller is not left suspended by those branches.
        suspendCancellableCoroutine<Unit> {
            runInGlThread { success ->
                if (!success) {
                    it.resumeTransformIfActive(Unit)
                    return@runInGlThread
                }
                // A second check on the GL thread is needed because a newer request may be applied
                // between the mutex release and this job running. For example, if applySeq is 7, a
                // job with seq 6 is skipped.
                if (applySeq > processParams.seq) {
                    it.resumeTransformIfActive(Unit)
                    return@runInGlThread
                }

                measureTimeMillis {
                    // applySeq is recorded before the native call, so jobs queued behind this one
                    // with a lower seq skip themselves.
                    applySeq = processParams.seq
                    when (currentType) {
                        BeautifyType.SKIN_SMOOTH_TYPE -> {
                            GPUPixel.nativeApplySmoothFilter(processParams.smoothValue)
                        }

                        BeautifyType.DARK_CIRCLE_REMOVAL_TYPE -> {
                            GPUPixel.nativeApplyRemoveCircleFilter(processParams.darkCircleRemovalValue)
                        }

                        BeautifyType.ACNE_REMOVAL_TYPE -> {
                            GPUPixel.nativeApplyRemoveAcneFilter(processParams.acneRemovalValue)
                        }

                        BeautifyType.WRINKLES_REMOVAL_TYPE -> {
                            GPUPixel.nativeApplyRemoveWrinkleFilter(processParams.wrinkleRemovalValue)
                        }

                        BeautifyType.TEETH_WHITE_TYPE -> {
                            GPUPixel.nativeApplyTeethFilter(processParams.teethWhiteValue)
                        }

                        BeautifyType.BLEND_MODE_TYPE -> {
                            GPUPixel.nativeApplyAutoFilter(
                                processParams.acneRemovalValue,
                                processParams.smoothValue,
                                processParams.wrinkleRemovalValue,
                                processParams.darkCircleRemovalValue,
                                processParams.teethWhiteValue,
                                processParams.skinColorValue,
                            )
                        }
                    }
                    requestRender()
                }
                it.resumeTransformIfActive(Unit)
            }
        }
        // Every path returns a result holding null. The effect shows up only through the rendered
        // frame.
        return ProcessResult(null)
    }

    // Native filter ids do not follow the enum order.
    override fun tryNativeSelectFaceId(faceId: Int, sourceToCurrent: Boolean) {
        // Native filter ids by type are: blend 0, smooth 1, wrinkle 2, acne 3, dark circle 4,
        // teeth 5. updateResultBitmap uses the same mapping.
        measureTimeMillis {
            when (currentType) {
                BeautifyType.SKIN_SMOOTH_TYPE -> {
                    GPUPixel.nativeSetCurrentFaceId(1, faceId, sourceToCurrent)
                }

                BeautifyType.DARK_CIRCLE_REMOVAL_TYPE -> {
                    GPUPixel.nativeSetCurrentFaceId(4, faceId, sourceToCurrent)
                }

                BeautifyType.ACNE_REMOVAL_TYPE -> {
                    GPUPixel.nativeSetCurrentFaceId(3, faceId, sourceToCurrent)
                }

                BeautifyType.WRINKLES_REMOVAL_TYPE -> {
                    GPUPixel.nativeSetCurrentFaceId(2, faceId, sourceToCurrent)
                }

                BeautifyType.TEETH_WHITE_TYPE -> {
                    GPUPixel.nativeSetCurrentFaceId(5, faceId, sourceToCurrent)
                }

                BeautifyType.BLEND_MODE_TYPE -> {
                    GPUPixel.nativeSetCurrentFaceId(0, faceId, sourceToCurrent)
                }
            }
        }
    }

    /**
     * Stores the latest params under the mutex with no seq check, so these params replace
     * applyParams even if their seq is older.
     */
    override suspend fun updateResultBitmap(newResultBitmap: Bitmap, latestProcessParams: ProcessParams) {
        latestProcessParams?.let {
            mutex.withLock {
                if (it is AutoBeautifyProcessParams) {
                    applyParams = it
                }
            }
        }
        // The bitmap is handed over on the GL thread. The caller resumes once the handoff runs or
        // the dispatch fails.
        suspendCancellableCoroutine<Unit> { continuation ->
            runInGlThread { success ->
                if (!success) {
                    continuation.resumeTransformIfActive(Unit)
                    return@runInGlThread
                }
                when (currentType) {
                    BeautifyType.SKIN_SMOOTH_TYPE -> {
                        GPUPixel.nativeUpdateResultBitmap(1, newResultBitmap)
                    }

                    BeautifyType.DARK_CIRCLE_REMOVAL_TYPE -> {
                        GPUPixel.nativeUpdateResultBitmap(4, newResultBitmap)
                    }

                    BeautifyType.ACNE_REMOVAL_TYPE -> {
                        GPUPixel.nativeUpdateResultBitmap(3, newResultBitmap)
                    }

                    BeautifyType.WRINKLES_REMOVAL_TYPE -> {
                        GPUPixel.nativeUpdateResultBitmap(2, newResultBitmap)
                    }

                    BeautifyType.TEETH_WHITE_TYPE -> {
                        GPUPixel.nativeUpdateResultBitmap(5, newResultBitmap)
                    }

                    // Blend mode takes no result bitmap, matching nativeInitAutoFilters, which is
                    // initialized without one.
                    BeautifyType.BLEND_MODE_TYPE -> {
                    }
                }
                continuation.resumeTransformIfActive(Unit)
            }
        }
    }
}
