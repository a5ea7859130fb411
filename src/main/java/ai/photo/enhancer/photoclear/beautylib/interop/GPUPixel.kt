/*
 * Kotlin face of the native gpupixel library: a singleton that loads the shared library once and
 * declares the JNI entry points the rest of the code calls. These cover source images, filters,
 * output targets, face ids and native teardown. Every external function needs loadLibrary to have
 * run first, or the call fails with UnsatisfiedLinkError. isLibraryLoaded lets callers check this
 * without taking the lock.
 */
package ai.photo.enhancer.photoclear.beautylib.interop

import android.graphics.Bitmap
import androidx.annotation.Keep

/**
 * The object and member names must stay as they are because JNI resolves each external function by
 * a symbol built from the package, class and method name; renaming or moving any of them breaks
 * the native link.
 */
@Keep
object GPUPixel {
    /**
     * Volatile so that a read through isLibraryLoaded on another thread sees the write made inside
     * the synchronized loadLibrary.
     */
    @Volatile
    private var isLoaded: Boolean = false

    val isLibraryLoaded: Boolean
        get() = isLoaded

    /**
     * Synchronized so that concurrent first calls load the library only once; if
     * System.loadLibrary throws, isLoaded stays false and the next call tries again.
     */
    @Synchronized
    fun loadLibrary() {
        if (!isLoaded) {
            // The name is given without prefix or extension, and the platform maps it to
            // libgpupixel.so.
            System.loadLibrary("gpupixel")
            isLoaded = true
        }
    }

    external fun nativeAddMask(baseMask: Bitmap, newMask: Bitmap): Bitmap
    external fun nativeApplyAutoFilter(
        acneRemovalValue: Float,
        smoothValue: Float,
        wrinkleRemovalValue: Float,
        darkCircleRemovalValue: Float,
        teethWhiteValue: Float,
        skinColorValue: Float
    )

    /**
     * The default null for outputCallback exists only for Kotlin callers; native code always
     * receives all four arguments, with the callback as a Kotlin function object or null.
     */
    external fun nativeApplyMaskFilter(
        type: Int,
        originBitmap: Bitmap,
        maskBitmap: Bitmap,
        outputCallback: ((Bitmap) -> Unit)? = null
    )

    external fun nativeApplyRemoveAcneFilter(acneRemovalValue: Float)
    external fun nativeApplyRemoveCircleFilter(circleRemovalValue: Float)
    external fun nativeApplyRemoveWrinkleFilter(wrinkleRemovalValue: Float)
    external fun nativeApplySkinColorFilter(skinSlider: Float, skinType: Int)
    external fun nativeApplySmoothFilter(smoothValue: Float)
    external fun nativeApplyTeethFilter(teethWhiteValue: Float)
    external fun nativeBackgroundColorFilterCreate()
    external fun nativeChangeAutoFilterBitmap(
        bitmap: Bitmap,
        faceDataArray: IntArray,
        defaultFaceId: Int
    )

    external fun nativeCheckTeethMask(isAuto: Boolean): Boolean
    external fun nativeCurrentFaceId(beautyToolsId: Int): Int
    external fun nativeDestroy()
    external fun nativeDestroyBeautifyModel()
    external fun nativeDestroyEGL()
    external fun nativeInitAcneMaskFilter(skinTextureFilePath: String)
    external fun nativeInitAutoFilters(
        skinTextureFilePath: String,
        bitmap: Bitmap,
        faceDataArray: IntArray,
        defaultFaceId: Int
    )

    external fun nativeInitDarkCircleMaskFilter(skinTextureFilePath: String)
    external fun nativeInitRemoveAcneFilter(
        bitmap: Bitmap,
        faceDataArray: IntArray,
        defaultFaceId: Int,
        resultBitmap: Bitmap
    )

    external fun nativeInitRemoveCircleFilter(
        skinTextureFileName: String,
        bitmap: Bitmap,
        faceBb: IntArray,
        defaultFaceId: Int,
        resultBitmap: Bitmap
    )

    external fun nativeInitRemoveWrinkleFilter(
        skinTextureFileName: String,
        bitmap: Bitmap,
        faceBb: IntArray,
        defaultFaceId: Int,
        resultBitmap: Bitmap
    )

    external fun nativeInitSkinColorFilter(
        androidFilesPath: String,
        bitmap: Bitmap,
        lutWarmSkin: String,
        lutWarmGlobal: String,
        lutColdSkin: String,
        lutColdGlobal: String,
        lutDarkSkin: String,
        lutDarkGlobal: String
    )

    external fun nativeInitSmoothFilter(
        skinTextureFileName: String,
        bitmap: Bitmap,
        faceBb: IntArray,
        defaultFaceId: Int,
        resultBitmap: Bitmap
    )

    external fun nativeInitSmoothMaskFilter(skinTextureFilePath: String)
    external fun nativeInitTeethFilter(
        bitmap: Bitmap,
        faceBb: IntArray,
        defaultFaceId: Int,
        resultBitmap: Bitmap
    )

    external fun nativeInitWrinkleMaskFilter(skinTextureFilePath: String)
    external fun nativePipelineBasicCreate()
    external fun nativeSetCurrentFaceId(
        beautyToolsId: Int,
        faceId: Int,
        sourceToCurrent: Boolean
    )

    external fun nativeSetModeType(modeType: String)
    external fun nativeSetModelPaths(
        modelFilesPath: String,
        beardCheckModelName: String,
        darkCircleModelName: String,
        faceParseModelName: String,
        removeAcneModelName: String,
        skinPaintModelName: String,
        wrinkleCheckModelName: String,
        skinCheckModelName: String
    )

    /**
     * As with nativeApplyMaskFilter, the default applies only at Kotlin call sites, and native
     * code always receives needFaceDetect.
     */
    external fun nativeSourceImageCreateFromMemory(
        bitmap: Bitmap,
        needFaceDetect: Boolean = false
    )

    external fun nativeSourceImageRemoveAllTargets()
    external fun nativeSourceImageRender()
    external fun nativeTargetRawDataOutputCreate()
    external fun nativeTargetRawDataSetCallback(callback: RawOutputCallback)
    external fun nativeTargetViewCreate()
    /**
     * The return type is nullable, so callers must check the result for null before indexing it.
     */
    external fun nativeTargetViewGetInfo(): FloatArray?
    external fun nativeTargetViewSetFillMode(fillMode: Int)
    external fun nativeTargetViewSizeChanged(width: Int, height: Int)
    external fun nativeUpdateResultBitmap(beautyToolsId: Int, bitmap: Bitmap)
    external fun testAbortCrash()
    external fun testArrayBoundsCrash()
    external fun testDivideByZeroCrash()
    external fun testInvalidMemoryAccessCrash()
    external fun testNullPointerCrash()
    external fun testReadOnlyMemoryCrash()
}
