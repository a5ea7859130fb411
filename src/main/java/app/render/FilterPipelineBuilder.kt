/*
 * Builds a GPU filter chain for an edited photo from a FilterProperty, and adds small helpers for
 * drawing a view's visible frame, null and bitmap guards, downscaling a bitmap, and suspending
 * until a view runs a posted task. buildFilterGroup first creates and initializes the
 * FilterGroup's shared filters. It then decodes the lookup image, reusing a soft-cached bitmap's
 * memory when it is big enough. Next it appends the active filters to filterGroup.filters in a
 * fixed order: adjustments, lookup passthrough, sharpness, color adjust, then tone curve, with an
 * HSL refresh before the curve. Finally it alternates the tables of AdjustmentFilter and
 * LevelFilter entries by position and rebuilds the merged list.
 */
package app.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.opengl.Matrix
import android.renderscript.Matrix4f
import android.text.TextUtils
import android.util.Log
import android.view.View
import app.filter.AdjustParam
import app.filter.FilterProperty
import app.iap.callbacks.DispatchRunnable
import app.photoeditor.view.MosaicImageView
import app.ui.actions.DeferredActionRunnable2
import gpu.AdjustmentFilter
import gpu.ColorAdjustFilter
import gpu.CurveUpdateRunnable
import gpu.FilterGroup
import gpu.HighlightShadowFilter
import gpu.LevelFilter
import gpu.LookupFilterGroup
import gpu.LookupRenderer
import gpu.PassthroughFilter
import gpu.RenderFilter
import gpu.SharpnessFilter
import gpu.ToneCurveFilter
import gpu.ToneFilter
import gpu.UniformMatrixRunnable
import imaging.BitmapCache
import imaging.BitmapDecodeState
import imaging.BitmapUtils
import imaging.MathConstants
import imaging.SoftBitmapHolder
import java.lang.ref.SoftReference
import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.sqrt
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Draws the view's bitmapVisibleFrame as a rectangle with the given paint. Nothing is drawn when
 * the frame is null.
 */
fun MosaicImageView.drawVisibleFrame(canvas: Canvas, paint: Paint) {
    val frame = bitmapVisibleFrame ?: return
    // The save count is taken so the finally block can restore exactly this level, even if
    // drawRect throws.
    val saveCount = canvas.save()
    try {
        // Shrink the frame by one pixel on every side before drawing it
        frame.left += 1f
        frame.top += 1f
        frame.right -= 1f
        frame.bottom -= 1f
        canvas.drawRect(frame, paint)
    } finally {
        canvas.restoreToCount(saveCount)
    }
}

/**
 * Returns a new FilterGroup whose filters list holds at least one filter. Everything later in the
 * method reads the property back through filterGroup.rendererProperty, which is set to this
 * receiver before any filter is added.
 */
fun FilterProperty.buildFilterGroup(context: Context): FilterGroup {
    val filterGroup = FilterGroup()

    // Initialize filters if not initialized
    if (filterGroup.sharpnessFilter == null) {
        // Creates every shared filter and then calls init() on each. This happens before the later
        // setFloat calls, which pass each filter's location fields such as intensityLocation,
        // sharpnessLocation's counterpart auxSharpness, and redLocation.
        val passthroughFilter = PassthroughFilter(GPUImageNativeLibrary.a(33))
        passthroughFilter.intensity = 1.0f
        filterGroup.passthroughFilter = passthroughFilter
        val sharpnessFilter = SharpnessFilter(GPUImageNativeLibrary.a(2), GPUImageNativeLibrary.a(3))
        sharpnessFilter.sharpness = 0.0f
        filterGroup.sharpnessFilter = sharpnessFilter
        val colorAdjustFilter = ColorAdjustFilter(
            "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
            GPUImageNativeLibrary.a(50)
        )
        colorAdjustFilter.red = 1.0f
        colorAdjustFilter.green = 1.0f
        colorAdjustFilter.contrast = 1.0f
        colorAdjustFilter.alpha = 1.0f
        colorAdjustFilter.highlights = 1.0f
        colorAdjustFilter.gamma = 2.3f
        filterGroup.colorAdjustFilter = colorAdjustFilter
        filterGroup.highlightShadowFilter = HighlightShadowFilter()
        filterGroup.lookupFilterGroup = LookupFilterGroup()
        filterGroup.toneCurveFilter = ToneCurveFilter()
        filterGroup.toneFilter = ToneFilter()
        filterGroup.auxFilters = ArrayList()
        filterGroup.sharpnessFilter.init()
        filterGroup.colorAdjustFilter.init()
        filterGroup.passthroughFilter.init()
        filterGroup.highlightShadowFilter.init()
        filterGroup.lookupFilterGroup.init()
        filterGroup.toneCurveFilter.init()
        filterGroup.toneFilter.init()
    }

    // Apply lookup filter if lookup image is specified
    if (TextUtils.isEmpty(lookupImagePath)) {
        // With no lookup image, the passthrough filter is swapped for a shader that samples only
        // inputImageTexture. It is bound to emptyLookupBitmap and given lookupIntensity. Later it
        // is appended to the chain only when a lookup path exists, so in this case it stays out of
        // the chain.
        val passthroughFilter = PassthroughFilter(
            "varying highp vec2 textureCoordinate;\nvarying highp vec2 textureCoordinate2;\n\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\n\nvoid main() {\n    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}"
        )
        passthroughFilter.intensity = 1.0f
        filterGroup.passthroughFilter = passthroughFilter
        passthroughFilter.setBitmap(filterGroup.emptyLookupBitmap)
        val current = filterGroup.passthroughFilter
        current.intensity = lookupIntensity
        current.setFloat(current.intensity, current.intensityLocation)
    } else {
        val previousProperty = filterGroup.rendererProperty
        // The decode is skipped when the group's previous property already named the same lookup
        // path. TextUtils.equals also treats two null paths as equal.
        if (previousProperty == null || !TextUtils.equals(previousProperty.lookupImagePath, lookupImagePath)) {
            val bitmapCache = filterGroup.bitmapCache
            val imageName = lookupImagePath
            val bitmap: Bitmap?
            if (TextUtils.isEmpty(imageName)) {
                bitmap = null
            } else {
                // This is a two-pass decode. The first pass, with inJustDecodeBounds set, only
                // fills outWidth and outHeight. Those sizes decide whether the cached bitmap can
                // be reused before any pixels are allocated.
                val options = BitmapFactory.Options()
                options.inSampleSize = 1
                val preferredConfig = Bitmap.Config.ARGB_8888
                options.inPreferredConfig = preferredConfig
                options.inJustDecodeBounds = true
                Log.d("xxq", "encryptType--->0")
                Log.d("xxq", "lookupImageName--->$imageName")
                val bytes = if (imageName.contains("/")) {
                    BitmapCache.resolveAssetName(imageName)
                    GPUImageNativeLibrary.aesDecrypt2(context, imageName.replace("file://", ""))
                } else {
                    val assetName = BitmapCache.resolveAssetName(imageName)
                    GPUImageNativeLibrary.aesDecrypt(context, context.assets, assetName)
                }
                // The result of this bounds-only pass is discarded; only the sizes written into
                // options are used.
                BitmapUtils.decode(bytes, options)
                // Setting inMutable is needed because BitmapFactory decodes into options.inBitmap
                // only when that bitmap is mutable.
                options.inMutable = true

                // Reuse the cached bitmap's memory when it is large enough for the decoded image
                val cachedReference = bitmapCache.softBitmap
                val reusableBitmap: Bitmap? = if (cachedReference != null && cachedReference.get() != null) {
                    val lock = bitmapCache.softBitmap
                    // The lock is the SoftReference object itself. Inside it, the referent is
                    // re-read before being tested for mutability and validity.
                    synchronized(lock) {
                        if (bitmapCache.softBitmap.get() != null && bitmapCache.softBitmap.get()?.isMutable == true) {
                            val candidate = bitmapCache.softBitmap.get()
                            if (BitmapUtils.isValid(candidate)) {
                                // Computes the byte size the decoded image needs, using the
                                // candidate's pixel format. For example, a 1024×1024 image with
                                // inSampleSize 1 has 1,048,576 pixels. With an ARGB_8888 candidate
                                // at 4 bytes per pixel, reuse needs allocationByteCount of at
                                // least 4,194,304.
                                val decodedWidth = options.outWidth / options.inSampleSize
                                val pixelCount = options.outHeight / options.inSampleSize * decodedWidth
                                val candidateConfig = candidate.config
                                // ARGB_8888 counts 4 bytes per pixel, while RGB_565 and ARGB_4444
                                // count 2. Every other config counts 1.
                                val bytesPerPixel = if (candidateConfig == preferredConfig) {
                                    4
                                } else if (candidateConfig == Bitmap.Config.RGB_565 ||
                                    candidateConfig == Bitmap.Config.ARGB_4444
                                ) {
                                    2
                                } else {
                                    1
                                }
                                if (pixelCount * bytesPerPixel <= candidate.allocationByteCount) {
                                    bitmapCache.softBitmap.get()
                                } else {
                                    null
                                }
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    }
                } else {
                    null
                }
                // With no suitable candidate, inBitmap stays unset and the decoder allocates a
                // fresh bitmap.
                if (reusableBitmap != null) {
                    options.inBitmap = reusableBitmap
                }
                options.inJustDecodeBounds = false
                // The second pass decodes the pixels, into the reused bitmap when inBitmap was
                // set.
                bitmap = BitmapUtils.decode(bytes, options)
                if (bitmap != null) {
                    val softReference = bitmapCache.softBitmap
                    // The cache is filled only when it is empty or its referent has been cleared.
                    // An existing cached bitmap is never replaced here.
                    if (softReference == null || softReference.get() == null) {
                        bitmapCache.softBitmap = SoftReference(bitmap)
                    }
                }
            }
            // The decoded bitmap goes to the passthrough filter with lookupIntensity. If decoding
            // failed, the value passed is null.
            filterGroup.passthroughFilter.setBitmap(bitmap)
            val current = filterGroup.passthroughFilter
            current.intensity = lookupIntensity
            current.setFloat(current.intensity, current.intensityLocation)
        }
    }

    // Store the renderer property
    filterGroup.rendererProperty = this
    // The existing lists are cleared rather than replaced, so the chain is rebuilt from scratch on
    // each call. A new filters list is created only when none exists.
    filterGroup.mergedFilters?.clear()
    val existingFilters = filterGroup.filters
    if (existingFilters != null) {
        existingFilters.clear()
    } else {
        filterGroup.filters = ArrayList()
    }

    val levelProperty = filterGroup.rendererProperty
    var levelParams: MutableList<AdjustParam>?
    try {
        levelParams = ArrayList()
        if (levelProperty.adjustParams.size != 0) {
            // Nothing is collected here, so no level filter is ever added
            for (param in levelProperty.adjustParams) {
            }
        } else {
            levelParams = null
        }
    } catch (e: Exception) {
        e.printStackTrace()
        levelParams = null
    }
    if (levelParams != null && !levelParams.isEmpty()) {
        try {
            for (i in levelParams.indices) {
                val levelFilter = LevelFilter()
                levelFilter.levelA = floatArrayOf(0.0f, 0.0f)
                levelFilter.levelX = floatArrayOf(0.0f, 0.0f)
                levelFilter.levelZ = 1.0f
                levelFilter.setFloat(0.0f, levelFilter.levelR)
                filterGroup.filters.add(levelFilter)
            }
        } catch (e: Throwable) {
        }
    }

    val adjustProperty = filterGroup.rendererProperty
    var adjustParams: ArrayList<AdjustParam>?
    try {
        Log.e("time", "getAdjust inner start: " + System.currentTimeMillis())
        adjustParams = ArrayList()
        if (adjustProperty.adjustParams.size != 0) {
            Log.e("time", "getAdjust inner start1: " + System.currentTimeMillis())
            for (param in adjustProperty.adjustParams) {
                // Every weight checked here is zero, so the flag is always 0
                val flag = if (abs(0.0f) < 0.0005f || !(abs(0.0f) < 0.0005f) || !(abs(0.0f) < 0.0005f) ||
                    !(abs(0.0f) < 0.0005f) || !(abs(0.0f) < 0.0005f) ||
                    !(abs(0.0f) < 0.0005f) || !(abs(0.0f) < 0.0005f) ||
                    !(abs(0.0f) < 0.0005f) || !(abs(0.0f) < 0.0005f) ||
                    !(abs(0.0f) < 0.0005f) || !(abs(0.0f) > 0.0005f)
                ) 0 else 1
                // Every parameter that is not at its default is kept, in the property's order.
                if (flag == 0 && !param.isDefault()) {
                    adjustParams.add(param)
                }
            }
            Log.e("time", "getAdjust inner start2: " + System.currentTimeMillis())
        } else {
            adjustParams = null
        }
    } catch (e: Exception) {
        e.printStackTrace()
        adjustParams = null
    }
    if (adjustParams != null && !adjustParams.isEmpty()) {
        try {
            // Each kept parameter gets its own AdjustmentFilter, appended in order. A throw
            // part-way is swallowed, so the filters added before it stay in the chain.
            for (i in adjustParams.indices) {
                val adjustmentFilter = AdjustmentFilter()
                FilterGroup.applyAdjustParam(adjustmentFilter, adjustParams[i])
                filterGroup.filters.add(adjustmentFilter)
            }
        } catch (e: Throwable) {
        }
    }

    // The lookup passthrough filter is appended after the adjustments, and only when a lookup path
    // is set.
    if (!TextUtils.isEmpty(filterGroup.rendererProperty.lookupImagePath)) {
        filterGroup.filters.add(filterGroup.passthroughFilter)
    }

    val propertyTransform = filterGroup.rendererProperty.layerTransform
    // Only the alternation loop at the end reads index. It starts at -1 because that loop
    // increments before reading, which makes the first filter position 0.
    var index = -1
    // The null stands for the overlay path, which FilterProperty does not carry (its toString
    // prints mOverlayPath='null'), so no overlay layer is added.
    if (propertyTransform != null && !TextUtils.isEmpty(null)) {
        val layerTransform = filterGroup.rendererProperty.layerTransform
        if (layerTransform != null) {
            val currentBitmap = layerTransform.bitmap
            if (currentBitmap != null && currentBitmap.isRecycled &&
                layerTransform.bitmap.width > 0 && layerTransform.bitmap.height > 0
            ) {
                val softBitmapHolder = SoftBitmapHolder()
                val decodedBitmap: Bitmap? = try {
                    val options = BitmapFactory.Options()
                    options.inSampleSize = 1
                    options.inJustDecodeBounds = true
                    BitmapDecodeState.reset()
                    BitmapUtils.decodeFromContext(context, null, options)
                    softBitmapHolder.holdOptions(options)
                    options.inJustDecodeBounds = false
                    BitmapDecodeState.reset()
                    val decodeFromContext = BitmapUtils.decodeFromContext(context, null, options)
                    if (decodeFromContext != null) {
                        val softReference = softBitmapHolder.softBitmap
                        if (softReference == null || softReference.get() == null) {
                            softBitmapHolder.softBitmap = SoftReference(decodeFromContext)
                        }
                    }
                    decodeFromContext
                } catch (th2: Throwable) {
                    th2.printStackTrace()
                    null
                }

                layerTransform.bitmap = decodedBitmap
                layerTransform.cropMatrix = FloatArray(16)
                Matrix.setIdentityM(layerTransform.cropMatrix, 0)

                if (layerTransform.positionY == 0.0f) {
                    val bitmap2 = layerTransform.bitmap
                    if (bitmap2 != null && !bitmap2.isRecycled) {
                        layerTransform.positionY = layerTransform.bitmap.width.toFloat() / layerTransform.bitmap.height
                    }
                }

                val positionY = layerTransform.positionY
                if (positionY != 0.0f) {
                    if (layerTransform.positionX == 0.0f) {
                        layerTransform.positionX = 1.0f
                    }

                    val positionX = layerTransform.positionX
                    if (positionX > positionY) {
                        MathConstants.scale(layerTransform.cropMatrix, 1.0f, positionX / positionY)
                        MathConstants.translate(layerTransform.cropMatrix, 0.0f, -(layerTransform.positionX / layerTransform.positionY - 1.0f) / 2.0f)
                        MathConstants.scale(layerTransform.cropMatrix, 1.0f, 1.0f / layerTransform.positionX)
                    } else {
                        MathConstants.scale(layerTransform.cropMatrix, positionY / positionX, 1.0f)
                        MathConstants.translate(layerTransform.cropMatrix, (1.0f - layerTransform.positionY / layerTransform.positionX) / 2.0f, 0.0f)
                        MathConstants.scale(layerTransform.cropMatrix, layerTransform.positionX, 1.0f)
                    }
                }
            }
        }

        val lookupFilterGroup = filterGroup.lookupFilterGroup
        val groupTransform = filterGroup.rendererProperty.layerTransform
        if (groupTransform != null) {
            if (lookupFilterGroup.lookupRenderer == null || lookupFilterGroup.textureInput == null) {
                lookupFilterGroup.lookupRenderer = RenderFilter()
                val textureInput = LookupRenderer()
                lookupFilterGroup.textureInput = textureInput
                textureInput.init()
            }
            lookupFilterGroup.mergedFilters?.clear()
            val groupFilters = lookupFilterGroup.filters
            if (groupFilters != null) {
                groupFilters.clear()
            } else {
                lookupFilterGroup.filters = ArrayList()
            }
            lookupFilterGroup.layerTransform = groupTransform
            lookupFilterGroup.lookupBitmap = groupTransform.bitmap
            if (!BitmapUtils.isValid(lookupFilterGroup.lookupBitmap)) {
                lookupFilterGroup.lookupBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            }
            if (BitmapUtils.isValid(lookupFilterGroup.lookupBitmap)) {
                val textureInput = lookupFilterGroup.textureInput
                if (textureInput != null) {
                    textureInput.setBitmap(lookupFilterGroup.lookupBitmap)
                    val transform = lookupFilterGroup.layerTransform
                    textureInput.aspectRatio = transform.positionX
                    textureInput.intensity = 1.0f
                    val modelMatrix = FloatArray(16)
                    Matrix.setIdentityM(modelMatrix, 0)
                    val scaleMatrix = FloatArray(16)
                    Matrix.setIdentityM(scaleMatrix, 0)
                    MathConstants.scale(scaleMatrix, 1.0f, 1.0f)
                    MathConstants.translate(scaleMatrix, 0.0f, 0.0f)
                    Matrix.multiplyMM(modelMatrix, 0, transform.transformMatrix, 0, scaleMatrix, 0)
                    textureInput.runOnDraw(UniformMatrixRunnable(textureInput, modelMatrix, 0))

                    val rendererTransform = lookupFilterGroup.layerTransform
                    if (rendererTransform != null && rendererTransform.cropMatrix != null) {
                        if (textureInput.shaderMode != -1) {
                            textureInput.shaderMode = -1
                            textureInput.fragmentShader = GPUImageNativeLibrary.a(5)
                        }
                        val cropCopy = FloatArray(16)
                        System.arraycopy(rendererTransform.cropMatrix, 0, cropCopy, 0, 16)
                        val ratio = rendererTransform.positionX
                        if (ratio > rendererTransform.positionY) {
                            MathConstants.scale(cropCopy, 1.0f, ratio)
                        } else {
                            MathConstants.scale(cropCopy, 1.0f / ratio, 1.0f)
                        }
                        MathConstants.translate(cropCopy, 0.0f, 0.0f)
                        val cropInverse = Matrix4f(cropCopy)
                        cropInverse.inverse()
                        textureInput.inverseCropMatrix = cropInverse.array
                        val maskMatrix = rendererTransform.maskMatrix
                        if (maskMatrix != null) {
                            val maskCopy = FloatArray(16)
                            System.arraycopy(maskMatrix, 0, maskCopy, 0, 16)
                            val inverseRatio = 1.0f / ratio
                            MathConstants.scale(maskCopy, inverseRatio, 1.0f)
                            MathConstants.translate(maskCopy, 0.0f, 0.0f)
                            val maskInverse = Matrix4f(maskCopy)
                            maskInverse.inverse()
                            textureInput.inverseMaskMatrix = maskInverse.array
                            val secondaryMaskMatrix = rendererTransform.secondaryMaskMatrix
                            if (secondaryMaskMatrix != null) {
                                val secondaryCopy = FloatArray(16)
                                System.arraycopy(secondaryMaskMatrix, 0, secondaryCopy, 0, 16)
                                MathConstants.scale(secondaryCopy, inverseRatio, 1.0f)
                                MathConstants.translate(secondaryCopy, 0.0f, 0.0f)
                                val secondaryInverse = Matrix4f(secondaryCopy)
                                secondaryInverse.inverse()
                                textureInput.inverseSecondaryMaskMatrix = secondaryInverse.array
                            }
                        }
                        if (BitmapUtils.isValid(textureInput.maskBitmap)) {
                            textureInput.setMaskBitmap(textureInput.maskBitmap)
                            if (BitmapUtils.isValid(textureInput.secondaryMaskBitmap)) {
                                textureInput.setSecondaryMaskBitmap(textureInput.secondaryMaskBitmap)
                            }
                        }
                        if (BitmapUtils.isValid(textureInput.overlayBitmap)) {
                            textureInput.setOverlayBitmap(textureInput.overlayBitmap)
                        }
                        if (BitmapUtils.isValid(textureInput.inputBitmap)) {
                            textureInput.setBitmap(textureInput.inputBitmap)
                            // Fill missing textures with blank placeholders
                            if (textureInput.maskTextureId == -1 && !BitmapUtils.isValid(textureInput.maskBitmap)) {
                                textureInput.setMaskBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888))
                            }
                            if (textureInput.secondaryMaskTextureId == -1 && !BitmapUtils.isValid(textureInput.secondaryMaskBitmap)) {
                                textureInput.setSecondaryMaskBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888))
                            }
                            if (textureInput.overlayTextureId == -1 && !BitmapUtils.isValid(textureInput.overlayBitmap)) {
                                textureInput.setOverlayBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888))
                            }
                        }
                    }
                    val outputWidth = lookupFilterGroup.outputWidth
                    if (outputWidth != 0) {
                        val outputHeight = lookupFilterGroup.outputHeight
                        if (outputHeight != 0) {
                            lookupFilterGroup.textureInput.onOutputSizeChanged(outputWidth, outputHeight)
                        }
                    }
                    lookupFilterGroup.filters.add(lookupFilterGroup.textureInput)
                }
            }

            if (lookupFilterGroup.filters.isEmpty()) {
                lookupFilterGroup.filters.add(lookupFilterGroup.lookupRenderer)
            }

            lookupFilterGroup.updateMergedFilters()
        }
        filterGroup.filters.add(filterGroup.lookupFilterGroup)
    }

    val intensity = filterGroup.rendererProperty.intensity
    // Sharpness is added only above 0.0005. For example, an intensity of 0.0004 leaves it out,
    // while 0.2 sets sharpness 0.2 and appends the filter.
    if (intensity > 0.0005f) {
        val sharpnessFilter = filterGroup.sharpnessFilter
        sharpnessFilter.sharpness = intensity
        sharpnessFilter.setFloat(intensity, sharpnessFilter.auxSharpness)
        filterGroup.filters.add(filterGroup.sharpnessFilter)
    }

    // The color filter is reset to neutral values plus the property's brightness and contrast. The
    // second check is always false, so isDefault() alone decides; it returns true when some
    // adjustment is off neutral.
    if (filterGroup.rendererProperty.isDefault() || abs(0.0f) > 0.0005f) {
        // Every uniform is written back to a fixed neutral value except brightness and contrast,
        // which come from the property. This happens so that values left from an earlier build do
        // not carry over into this one.
        val colorAdjustFilter = filterGroup.colorAdjustFilter
        colorAdjustFilter.red = 1.0f
        colorAdjustFilter.setFloat(1.0f, colorAdjustFilter.redLocation)
        colorAdjustFilter.green = 1.0f
        colorAdjustFilter.setFloat(1.0f, colorAdjustFilter.greenLocation)
        colorAdjustFilter.brightness = filterGroup.rendererProperty.brightness
        colorAdjustFilter.setFloat(colorAdjustFilter.brightness, colorAdjustFilter.brightnessLocation)
        colorAdjustFilter.setFloat(0.0f, colorAdjustFilter.saturationLocation)
        colorAdjustFilter.contrast = filterGroup.rendererProperty.contrast
        colorAdjustFilter.setFloat(colorAdjustFilter.contrast, colorAdjustFilter.contrastLocation)
        colorAdjustFilter.alpha = 1.0f
        colorAdjustFilter.setFloat(1.0f, colorAdjustFilter.alphaLocation)
        colorAdjustFilter.setFloat(0.0f, colorAdjustFilter.exposureLocation)
        colorAdjustFilter.highlights = 1.0f
        colorAdjustFilter.setFloat(1.0f, colorAdjustFilter.highlightsLocation)
        colorAdjustFilter.setFloat(0.0f, colorAdjustFilter.hueLocation)
        colorAdjustFilter.setFloat(0.0f, colorAdjustFilter.lightLocation)
        colorAdjustFilter.gamma = 2.3f
        colorAdjustFilter.setFloat(2.3f, colorAdjustFilter.gammaLocation)
        colorAdjustFilter.setFloat(0.0f, colorAdjustFilter.tintLocation)
        // These runnables are queued with runOnDraw, so they run at the filter's next draw and not
        // during this call.
        colorAdjustFilter.runOnDraw(DeferredActionRunnable2(colorAdjustFilter, 2))
        colorAdjustFilter.setFloat(0.0f, colorAdjustFilter.vignetteLocation)
        colorAdjustFilter.runOnDraw(DispatchRunnable(colorAdjustFilter, 6))
        colorAdjustFilter.setFloat(0.0f, colorAdjustFilter.fadeLocation)
        colorAdjustFilter.setFloat(0.0f, colorAdjustFilter.grainLocation)
        filterGroup.filters.add(filterGroup.colorAdjustFilter)
    }

    // Any exception from the HSL refresh is swallowed, so a failure there never stops the tone
    // curve and the later steps.
    try {
        val hslProperty = filterGroup.rendererProperty
        if (hslProperty.hslProperty != null && hslProperty.hasHslAdjustment()) {
            filterGroup.refreshHslFilter(false)
        }
    } catch (ignored: Exception) {
    }

    if (filterGroup.rendererProperty.hasCustomCurve()) {
        val curveProperty = filterGroup.rendererProperty
        val toneCurveFilter = filterGroup.toneCurveFilter
        // Clearing curvesLocked here makes both of the lock checks below pass. As a result, the
        // four curves are always rebuilt from the property's control points on this path.
        toneCurveFilter.curvesLocked = false
        toneCurveFilter.setFloat(0.0f, toneCurveFilter.mixLocation)
        val curvePoints = curveProperty.curvePoints
        val rgbPoints = curvePoints.rgbPoints
        val redPoints = curvePoints.redPoints
        val greenPoints = curvePoints.greenPoints
        val bluePoints = curvePoints.bluePoints
        val curveFilter = filterGroup.toneCurveFilter
        if (!curveFilter.curvesLocked) {
            curveFilter.rgbControlPoints = rgbPoints
            curveFilter.rgbCurve = ToneCurveFilter.createCurve(rgbPoints)
            curveFilter.redControlPoints = redPoints
            curveFilter.redCurve = ToneCurveFilter.createCurve(redPoints)
            curveFilter.greenControlPoints = greenPoints
            curveFilter.greenCurve = ToneCurveFilter.createCurve(greenPoints)
            curveFilter.blueControlPoints = bluePoints
            curveFilter.blueCurve = ToneCurveFilter.createCurve(bluePoints)
            if (!curveFilter.curvesLocked) {
                // The curve textures are pushed at the next draw through CurveUpdateRunnable,
                // after all four curves above are set.
                curveFilter.runOnDraw(CurveUpdateRunnable(curveFilter))
            }
        }
        filterGroup.filters.add(filterGroup.toneCurveFilter)
    }

    // The fallback keeps the chain non-empty: with nothing else active, the color adjust filter
    // alone is used.
    if (filterGroup.filters.isEmpty()) {
        filterGroup.filters.add(filterGroup.colorAdjustFilter)
    }

    // Alternate the curve and level tables of consecutive filters
    filterGroup.filterCount = filterGroup.filters.size
    // Alternates tables by each filter's position in the whole chain, counting every filter and
    // not only AdjustmentFilter and LevelFilter ones. With 1 or 2 filters, every entry uses curveA
    // or levelX. With an odd count, index 0 and even indexes use curveA and odd ones use curveR;
    // for example, count 3 gives A, R, A. With an even count of 4 or more, index 0 and odd indexes
    // use curveA and the other even indexes use curveR; for example, count 4 gives A, A, R, A.
    if (filterGroup.filterCount > 0 && filterGroup.filters.size > 0) {
        for (next in filterGroup.filters) {
            index++
            if (next is AdjustmentFilter) {
                val count = filterGroup.filterCount
                if (count != 2 && count != 1) {
                    if (count % 2 == 0) {
                        if (index == 0) {
                            next.activeCurve = next.curveA
                        } else if (index % 2 == 0) {
                            next.activeCurve = next.curveR
                        } else {
                            next.activeCurve = next.curveA
                        }
                    } else if (index == 0) {
                        next.activeCurve = next.curveA
                    } else if (index % 2 == 0) {
                        next.activeCurve = next.curveA
                    } else {
                        next.activeCurve = next.curveR
                    }
                } else {
                    next.activeCurve = next.curveA
                }
            } else if (next is LevelFilter) {
                val count = filterGroup.filterCount
                // The level tables follow the same position pattern as the curves above, with
                // levelX in place of curveA and levelA in place of curveR.
                if (count != 2 && count != 1) {
                    if (count % 2 == 0) {
                        if (index == 0) {
                            next.activeLevel = next.levelX
                        } else if (index % 2 == 0) {
                            next.activeLevel = next.levelA
                        } else {
                            next.activeLevel = next.levelX
                        }
                    } else if (index == 0) {
                        next.activeLevel = next.levelX
                    } else if (index % 2 == 0) {
                        next.activeLevel = next.levelX
                    } else {
                        next.activeLevel = next.levelA
                    }
                } else {
                    next.activeLevel = next.levelX
                }
            }
        }
    }

    // The merged list is rebuilt only after the filters list is final, so it reflects the complete
    // chain built above.
    filterGroup.updateMergedFilters()
    return filterGroup
}

/**
 * Runs block only when both values are non-null, passing them as non-null types. Otherwise it does
 * nothing.
 */
fun <T, U> safeLet(first: T?, second: U?, block: (T, U) -> Unit) {
    if (first != null && second != null) {
        block(first, second)
    }
}

/**
 * Runs block only when BitmapUtils.isValid accepts the bitmap.
 */
fun withValidBitmap(bitmap: Bitmap?, block: (Bitmap) -> Unit) {
    if (BitmapUtils.isValid(bitmap)) {
        block(bitmap!!)
    }
}

/**
 * Returns a bitmap within both a pixel budget and a longest-side limit. It returns the receiver
 * itself when neither limit is exceeded. Scaled results are new bitmaps, and the receiver is not
 * recycled here.
 */
fun Bitmap.limitSize(maxPixels: Int, maxSide: Int): Bitmap {
    var bitmap = this
    if (bitmap.height * bitmap.width > maxPixels) {
        // Scale down to the pixel budget, then to the longest side limit if still too large
        val ratio = maxPixels.toFloat() / (bitmap.height * bitmap.width)
        // Both sides are multiplied by the square root of the area ratio, so the aspect ratio is
        // kept and the area lands on the budget. For example, 2000×2000 with maxPixels 1,000,000
        // gives a ratio of 0.25, so both sides are scaled by 0.5 to 1000×1000.
        val scaledWidth = (bitmap.width.toFloat() * sqrt(ratio.toDouble()).toFloat()).toInt()
        val scaledHeight = (bitmap.height.toFloat() * sqrt(ratio.toDouble()).toFloat()).toInt()
        // If the budget-scaled size still has a side over maxSide, the two scales are combined
        // into a single createScaledBitmap call, so the source is resampled only once.
        bitmap = if (scaledWidth <= maxSide && scaledHeight <= maxSide) {
            Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true)
        } else {
            val scale = maxSide.toFloat() / max(scaledWidth, scaledHeight)
            Bitmap.createScaledBitmap(bitmap, (scaledWidth * scale).toInt(), (scaledHeight * scale).toInt(), true)
        }
    } else if (bitmap.width > maxSide || bitmap.height > maxSide) {
        // This branch handles an image under the pixel budget but with a side that is too long.
        // For example, 3000×1000 with maxSide 1500 gets scale 0.5 and becomes 1500×500.
        val width = bitmap.width
        val height = bitmap.height
        val scale = maxSide.toFloat() / max(width, height)
        bitmap = Bitmap.createScaledBitmap(bitmap, (width * scale).toInt(), (height * scale).toInt(), true)
    }
    return bitmap
}

/**
 * Suspends until the view's message queue runs PostResumeRunnable, which receives the
 * continuation. No cancellation handler is registered here, so cancelling the coroutine does not
 * remove the posted runnable.
 */
suspend fun awaitPost(view: View): Unit = suspendCancellableCoroutine { continuation ->
    view.post(PostResumeRunnable(continuation))
}
