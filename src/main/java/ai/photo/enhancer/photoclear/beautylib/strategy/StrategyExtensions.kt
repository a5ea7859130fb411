/*
 * Helpers for the beautify strategy. They log under the BeautyHelper tag and store a face id on
 * the strategy, with -1 meaning no face. They map each BeautifyType to its rebuild tool and wrap
 * GPUPixel's native init calls, so callers can pass a nullable face id and a nullable result
 * bitmap. A null face id reaches native code as NO_FACE. A null result bitmap throws
 * IllegalArgumentException from requireNotNull before the native init is called.
 */
package ai.photo.enhancer.photoclear.beautylib.strategy

import ai.photo.enhancer.photoclear.beautylib.interop.GPUPixel
import android.graphics.Bitmap
import android.util.Log

/**
 * Lets code outside the strategy name its nested BeautyContext without the class prefix.
 */
typealias BeautifyContext = AbBeautifyProcessingStrategy.BeautyContext

private const val NO_FACE = -1

internal fun String.ai() {
    Log.d("BeautyHelper", this)
}

internal fun AbBeautifyProcessingStrategy.setFaceId(id: Int?) {
    // A missing id is stored as NO_FACE. For example, setFaceId(null) leaves faceId at -1 and
    // setFaceId(2) stores 2.
    faceId = id ?: NO_FACE
}

/**
 * The tool names used by the rebuild path, one for each BeautifyType.
 */
internal enum class BeautificationFilterType { BASIC, BLEMISH, BLACKHEADS, WRINKLES, TEETH, BLEND }

/**
 * The when lists all six BeautifyType values and has no else branch, so a value added to
 * BeautifyType must be mapped here before this compiles.
 */
internal val beautify.params.BeautifyType.filterType: BeautificationFilterType
    get() = when (this) {
        beautify.params.BeautifyType.SKIN_SMOOTH_TYPE -> BeautificationFilterType.BASIC
        beautify.params.BeautifyType.DARK_CIRCLE_REMOVAL_TYPE -> BeautificationFilterType.BLEMISH
        beautify.params.BeautifyType.ACNE_REMOVAL_TYPE -> BeautificationFilterType.BLACKHEADS
        beautify.params.BeautifyType.WRINKLES_REMOVAL_TYPE -> BeautificationFilterType.WRINKLES
        beautify.params.BeautifyType.TEETH_WHITE_TYPE -> BeautificationFilterType.TEETH
        beautify.params.BeautifyType.BLEND_MODE_TYPE -> BeautificationFilterType.BLEND
    }

// Init calls with an optional default face (none = -1) and a result bitmap that these tools need.

internal fun GPUPixel.nativeInitSmoothFilter(path: String, bitmap: Bitmap, faceBb: IntArray, defaultFaceId: Int?, resultBitmap: Bitmap?) =
    nativeInitSmoothFilter(path, bitmap, faceBb, defaultFaceId ?: NO_FACE, requireNotNull(resultBitmap))

internal fun GPUPixel.nativeInitRemoveCircleFilter(path: String, bitmap: Bitmap, faceBb: IntArray, defaultFaceId: Int?, resultBitmap: Bitmap?) =
    nativeInitRemoveCircleFilter(path, bitmap, faceBb, defaultFaceId ?: NO_FACE, requireNotNull(resultBitmap))

/**
 * The acne and teeth inits take no model path, unlike the smooth, circle and wrinkle inits.
 */
internal fun GPUPixel.nativeInitRemoveAcneFilter(bitmap: Bitmap, faceBb: IntArray, defaultFaceId: Int?, resultBitmap: Bitmap?) =
    nativeInitRemoveAcneFilter(bitmap, faceBb, defaultFaceId ?: NO_FACE, requireNotNull(resultBitmap))

internal fun GPUPixel.nativeInitRemoveWrinkleFilter(path: String, bitmap: Bitmap, faceBb: IntArray, defaultFaceId: Int?, resultBitmap: Bitmap?) =
    nativeInitRemoveWrinkleFilter(path, bitmap, faceBb, defaultFaceId ?: NO_FACE, requireNotNull(resultBitmap))

internal fun GPUPixel.nativeInitTeethFilter(bitmap: Bitmap, faceBb: IntArray, defaultFaceId: Int?, resultBitmap: Bitmap?) =
    nativeInitTeethFilter(bitmap, faceBb, defaultFaceId ?: NO_FACE, requireNotNull(resultBitmap))

/**
 * The auto filters take no result bitmap, so only the face id is defaulted here.
 */
internal fun GPUPixel.nativeInitAutoFilters(path: String, bitmap: Bitmap, faceBb: IntArray, defaultFaceId: Int?) =
    nativeInitAutoFilters(path, bitmap, faceBb, defaultFaceId ?: NO_FACE)

internal val AbBeautifyProcessingStrategy.isTestMode: Boolean
    get() = isTestMode()
