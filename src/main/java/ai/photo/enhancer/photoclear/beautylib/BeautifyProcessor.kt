/*
 * Sets the contract a beautify engine offers. Blocking setup happens through init, which binds a
 * ModeType, and create, which binds a face-detect result, a keyed source bitmap and a
 * GPUPixelGLSurfaceView. After that, suspending calls select faces, turn ProcessParams into a
 * ProcessResult and read back the source, result and render-view state. A callback reports
 * finished beautification, and dispose and isDisposed mark the end of an instance's use.
 */
package ai.photo.enhancer.photoclear.beautylib

import android.content.Context
import android.graphics.Bitmap
import beautify.params.BeautifyResult
import beautify.params.ProcessParams
import beautify.params.RenderViewInfo
import beautify.renderer.GPUPixelGLSurfaceView
import beautify.types.ModeType
import beauty.remote.ProcessResult

interface BeautifyProcessor {

    fun init(context: Context, modeType: ModeType)
    fun create(
        faceDetectResult: Int,
        sourceBitmapKey: String,
        surfaceView: GPUPixelGLSurfaceView,
        bitmap: Bitmap
    )

    suspend fun initialize(result: BeautifyResult): Boolean
    suspend fun selectFaceId(value: Int, isSelect: Boolean): Boolean
    suspend fun getFaceId(): Int
    suspend fun getSourceBitmap(): Bitmap?
    suspend fun getResultBitmap(releaseSource: Boolean): Bitmap
    suspend fun getRenderViewInfo(): RenderViewInfo?
    suspend fun updateResultBitmap(argBitmap: Bitmap, param: ProcessParams)
    suspend fun showOrigin(argBitmap: Bitmap)
    suspend fun reApplyOptions()
    suspend fun process(processParams: ProcessParams): ProcessResult
    /**
     * The parameter is nullable, so callers may pass null.
     */
    fun setBeautifyCallback(callBack: BeautifyCallback?)
    suspend fun releaseAllResource()
    fun resumeRenderInGlThread()
    fun shouldRecreate(sourceBitmapKey: String): Boolean
    fun setTargetViewFillMode(fillMode: Int)
    fun postOnDrawFinished(error: () -> Unit, action: () -> Unit)
    fun dispose()
    fun isDisposed(): Boolean
    fun hasReBuild(): Boolean
    /**
     * This is the single notification an implementation can send through setBeautifyCallback.
     */
    interface BeautifyCallback {
        fun onBeautifyFinished()
    }
}
