/*
 * An abstract FrameLayout base for the editor's image canvases. Nearly every member is an open
 * default that returns 0, null, an empty value or does nothing, and subclasses override them. The
 * class itself holds only the crop state flow, the crop history flow, the lazily built sticker
 * layout, and nullable preview and tool views that callers assign. Callers reach the cutout views
 * through cutOutViewGroup. prepareLookup simply forwards to handleDetachAction.
 */
package app.photoeditor.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.context.AppContextHolder
import app.config.ConfigMarker
import app.config.ConfigProvider
import app.crop.gesture.CropResultData
import cropmodel.AspectRatio
import cropmodel.AspectRatioPreset
import app.cropview.CropHistoryItem
import cropview.CropState
import cropview.CropView
import utils.DensityUtils.dpToPx
import editor.action.BitmapAction
import editor.action.DetachAction
import app.filter.FilterProperty
import preview.LookupPreviewController as EditorImageView
import preview.LookupPreviewController
import app.imaging.sticker.CutoutStickerView
import app.imaging.sticker.DrawingView
import app.imaging.sticker.ShapeCutOutView
import kotlin.lazy as lazyValue
import retouch.RetouchView
import app.sticker2.EditorCanvas
import app.sticker2.ImageStickerLayout
import editorutil.runIfBitmapValid
import dagger.hilt.EntryPoints
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

// The style attribute is not passed on; FrameLayout always receives 0.
abstract class EditorBaseView(context: Context, annotations: AttributeSet?, defaultstyles: Int) :
    FrameLayout(context, annotations, 0), BitmapListener {

    /**
     * Delegates with a default style of 0.
     */
    constructor(context: Context, annotations: AttributeSet?) : this(context, annotations, 0)

    /**
     * Resolved at construction through a Hilt entry point on the app-wide context, not this view's
     * context. If getConfig returns null, `!!` throws and construction fails.
     */
    var photoEditorAppProvider: ConfigMarker =
        EntryPoints.get(AppContextHolder.context, ConfigProvider::class.java).getConfig()!!

    /**
     * Starts with a non-crop state; a crop view opened on this canvas shares it (cropState) and
     * emits its state changes into it.
     */
    private val cropStateFlow = MutableStateFlow(CropState(false, 3))

    /**
     * With no replay and no extra buffer, an emit while nothing collects is dropped. An emit while
     * collectors exist suspends until each of them receives it.
     */
    private val cropHistoryFlow = MutableSharedFlow<CropHistoryItem>()

    val backRadius: Int = dpToPx(context, 0f).toInt()

    /**
     * Kotlin's default synchronized lazy, so the ImageStickerLayout is created on the first read
     * of textStickerView or IMGView and reused after that.
     */
    private val textStickerViewHolder = lazyValue { ImageStickerLayout(context) }

    /**
     * Exposed as the mutable type, so holders can emit as well as collect. Each read returns the
     * same instance.
     */
    val cropState: MutableStateFlow<CropState>
        get() = cropStateFlow

    val cropHistory: MutableSharedFlow<CropHistoryItem>
        get() = cropHistoryFlow

    /**
     * Reading this before a subclass or caller assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var imageView: EditorImageView

    var currentBitmap: Bitmap? = null
    /**
     * Nothing in this class assigns these views. getAutoCutOutView and shapeCutOutView therefore
     * stay null until cutOutViewGroup is set.
     */
    var cropView: CropView? = null
    var lookupPreview: LookupPreviewController? = null
    var textPreview: LookupPreviewController? = null
    var adjustPreview: RetouchLayout? = null
    var blurEffectPreview: PreviewContainer? = null
    var cutOutViewGroup: CutoutStickerView? = null
    var retouchViewGroup: RetouchView? = null

    open val aspectRatio: AspectRatio
        get() = AspectRatioPreset.FIRST

    /**
     * The perspective and rotation getters return 0 and their setters do nothing. A subclass that
     * supports these tools must override the getters and setters together, or the values it
     * reports won't follow what it was given.
     */
    open val perspectiveHorizontalReal: Float
        get() = 0f

    open val perspectiveVerticalReal: Float
        get() = 0f

    open val perspectiveHorizontal: Float
        get() = 0f

    open val perspectiveVertical: Float
        get() = 0f

    open fun setTransformH(offset: Float) {}

    open fun setTransformV(offset: Float) {}

    open val changedList: List<String>
        get() = emptyList()

    open val rotateDegree: Float
        get() = 0f

    open val scrollDegree: Float
        get() = 0f

    open fun setDegreeByScroll(degree: Float) {}

    /**
     * The crop setters are no-ops here. Crop behaviour exists only in subclasses that override
     * them.
     */
    open fun setIsCrop(isCrop: Boolean) {}

    open fun setCropAspectRatio(aspectRatio: AspectRatio) {}

    open fun setCropRectChangedListener(listener: (RectF) -> Unit) {}

    open fun setShowGrid(isShowCenterLine: Boolean) {}

    open fun setShowCropCenterLine(show: Boolean) {}

    open fun setShowCropCenterLineInFreeAspect(showCropCenterLineInFreeAspect: Boolean) {}

    open val bitmapVisibleFrame: RectF?
        get() = null

    /**
     * Each bitmap hook passes an empty block to runIfBitmapValid, so in this class no bitmap is
     * stored or shown; overrides supply the real handling.
     */
    open fun onBitmapReady(bitmap: Bitmap?) {
        runIfBitmapValid(bitmap) { }
    }

    open fun setTimedBitmap(time: Long, bitmap: Bitmap?) {
        runIfBitmapValid(bitmap) { }
    }

    open fun setAdjustBitmap(bitmap: Bitmap?) {
        runIfBitmapValid(bitmap) { }
    }

    open fun setLookupBitmap(lookupBitmap: Bitmap?) {
        runIfBitmapValid(lookupBitmap) { }
    }

    /**
     * Goes through textStickerView, so merely reading IMGView forces the sticker layout to be
     * built.
     */
    open val IMGView: EditorCanvas? get() {
        return textStickerView.imgView
    }

    val textStickerView: ImageStickerLayout get() {
        return textStickerViewHolder.value
    }

    open val adjustBitmapMatrix: Matrix?
        get() = null

    open val contentView: View?
        get() = null

    fun getAutoCutOutView(): DrawingView? {
        return cutOutViewGroup?.autoCutOutView
    }

    val shapeCutOutView: ShapeCutOutView?
        get() = cutOutViewGroup?.shapeCutOutView

    /**
     * Both suspend handlers are no-ops in the base, so prepareLookup has no effect unless
     * handleDetachAction is overridden.
     */
    open suspend fun handleBitmapAction(bitmapAction: BitmapAction) {}

    open suspend fun handleDetachAction(deatchAction: DetachAction) {}

    /** Takes the filter preview off (or another detach) before the filter tool shows its result. */
    suspend fun prepareLookup(action: DetachAction) = handleDetachAction(action)

    /**
     * Reset and release hooks do nothing here. The preview views above are not cleared by them.
     */
    open fun onReset() {}

    open fun onRelease() {}

    /**
     * These state getters have fixed defaults here. Only overriding subclasses report real bitmap,
     * filter or step data.
     */
    open val currentBitmapKey: String
        get() = ""

    open val currentFilterProperty: FilterProperty?
        get() = null

    open val currentCropFilter: CropResultData?
        get() = null

    open val overlayFilter: CropResultData?
        get() = null

    open val borderFilter: CropResultData?
        get() = null

    open val currentPhotoBitmap: Bitmap?
        get() = null

    open val currentStepHashCodeKey: Int
        get() = 0
}
