package ai.photo.enhancer.photoclear.beautylib.strategy

import ai.photo.enhancer.photoclear.beautylib.interop.GPUPixel
import android.graphics.Bitmap
import android.util.Log

typealias BeautifyContext = AbBeautifyProcessingStrategy.BeautyContext

private const val NO_FACE = -1

internal fun String.ai() {
    Log.d("BeautyHelper", this)
}

internal fun AbBeautifyProcessingStrategy.setFaceId(id: Int?) {
    faceId = id ?: NO_FACE
}

/**
 * The tool names used by the rebuild path, for the same tools as BeautifyType.
 */
internal object BeautificationFilterType {
    val BASIC = beautify.params.BeautifyType.SKIN_SMOOTH_TYPE
    val BLEMISH = beautify.params.BeautifyType.DARK_CIRCLE_REMOVAL_TYPE
    val BLACKHEADS = beautify.params.BeautifyType.ACNE_REMOVAL_TYPE
    val WRINKLES = beautify.params.BeautifyType.WRINKLES_REMOVAL_TYPE
    val TEETH = beautify.params.BeautifyType.TEETH_WHITE_TYPE
    val BLEND = beautify.params.BeautifyType.BLEND_MODE_TYPE
}

// Init calls with an optional default face (none = -1) and a result bitmap that these tools need.

internal fun GPUPixel.nativeInitSmoothFilter(path: String, bitmap: Bitmap, faceBb: IntArray, defaultFaceId: Int?, resultBitmap: Bitmap?) =
    nativeInitSmoothFilter(path, bitmap, faceBb, defaultFaceId ?: NO_FACE, requireNotNull(resultBitmap))

internal fun GPUPixel.nativeInitRemoveCircleFilter(path: String, bitmap: Bitmap, faceBb: IntArray, defaultFaceId: Int?, resultBitmap: Bitmap?) =
    nativeInitRemoveCircleFilter(path, bitmap, faceBb, defaultFaceId ?: NO_FACE, requireNotNull(resultBitmap))

internal fun GPUPixel.nativeInitRemoveAcneFilter(bitmap: Bitmap, faceBb: IntArray, defaultFaceId: Int?, resultBitmap: Bitmap?) =
    nativeInitRemoveAcneFilter(bitmap, faceBb, defaultFaceId ?: NO_FACE, requireNotNull(resultBitmap))

internal fun GPUPixel.nativeInitRemoveWrinkleFilter(path: String, bitmap: Bitmap, faceBb: IntArray, defaultFaceId: Int?, resultBitmap: Bitmap?) =
    nativeInitRemoveWrinkleFilter(path, bitmap, faceBb, defaultFaceId ?: NO_FACE, requireNotNull(resultBitmap))

internal fun GPUPixel.nativeInitTeethFilter(bitmap: Bitmap, faceBb: IntArray, defaultFaceId: Int?, resultBitmap: Bitmap?) =
    nativeInitTeethFilter(bitmap, faceBb, defaultFaceId ?: NO_FACE, requireNotNull(resultBitmap))

internal fun GPUPixel.nativeInitAutoFilters(path: String, bitmap: Bitmap, faceBb: IntArray, defaultFaceId: Int?) =
    nativeInitAutoFilters(path, bitmap, faceBb, defaultFaceId ?: NO_FACE)

internal val AbBeautifyProcessingStrategy.isTestMode: Boolean
    get() = isTestMode()
