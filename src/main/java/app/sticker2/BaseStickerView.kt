/*
 * Abstract ViewGroup base for stickers that builds ten ClipImageView handles lazily, each through
 * a different supplier object that receives this view and a small id. It also holds touch-state
 * flags for dragging, rotation and flipping. Most open members are fixed defaults (zero offsets,
 * scale 1, measured size 1, no-op setters) for subclasses to override. The abstract members make
 * each subclass supply its content view, scaled size, frames, scale, rotation and zoom factor.
 * isImageSticker is true only for StickerView instances.
 */
package app.sticker2

import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import filterui.ResultSupplier
import app.iap.callbacks.ProviderSupplier
import app.iap.callbacks.ValueSupplier
import app.photoeditor.view.ActionRunner
import app.photoeditor.view.ActionSupplier
import app.photoeditor.view.DispatchAction
import app.feedback.support.PortraitLazyInitializer
import app.sticker.TransformableSticker
import app.ui.actions.CallbackAction
import app.ui.actions.TargetAction
import me.selnotec.imaging.core.IMGText

abstract class BaseStickerView(
    context: Context
) : ViewGroup(context, null, 0), TransformableSticker {
    /**
     * Each handle is built on first access with LazyThreadSafetyMode.NONE, so it must be read from
     * one thread only. The cast throws ClassCastException if the supplier returns anything other
     * than a ClipImageView.
     */
    val mBottomDragView by lazy(LazyThreadSafetyMode.NONE) {
        ValueSupplier(this, 1)() as ClipImageView
    }
    val mLeftDragView by lazy(LazyThreadSafetyMode.NONE) {
        ResultSupplier(this, 1)() as ClipImageView
    }
    val mRightDragView by lazy(LazyThreadSafetyMode.NONE) {
        ProviderSupplier(this, 2)() as ClipImageView
    }
    val mTopDragView by lazy(LazyThreadSafetyMode.NONE) {
        DispatchAction(2, this)() as ClipImageView
    }
    val leftBottomView by lazy(LazyThreadSafetyMode.NONE) {
        TargetAction(this, 3)() as ClipImageView
    }
    val rightBottomTouchView by lazy(LazyThreadSafetyMode.NONE) {
        // LazyFactory with id 0 creates a new ClipImageView from this view's context.
        LazyFactory(this, 0)() as ClipImageView
    }

    val leftTopView by lazy(LazyThreadSafetyMode.NONE) {
        CallbackAction(this, 2)() as ClipImageView
    }
    val rightBottomView by lazy(LazyThreadSafetyMode.NONE) {
        ActionRunner(this, 2)() as ClipImageView
    }

    val rightSideCenterView by lazy(LazyThreadSafetyMode.NONE) {
        PortraitLazyInitializer(this, 1)() as ClipImageView
    }
    val rightTopView by lazy(LazyThreadSafetyMode.NONE) {
        ActionSupplier(this, 1)() as ClipImageView
    }

    var canFlipImageView = true

    var rotateFlag = false

    open fun getDragWidth() = (0 as Int)

    open fun getLeftOffset() = 0.0f

    open fun getRightOffset() = 0.0f

    open fun getTopOffset() = 0.0f

    open fun getBottomOffset() = 0.0f

    open fun setDragWidth(dragWidth: Int) {
    }

    open fun isImageSticker() = (this is StickerView)

    open fun isTextSticker() = false

    var canMoveRotate = true

    /**
     * It is written only through setHandledRotate, which subclasses may override to react to the
     * change.
     */
    internal var handledRotate = false

    /** True while a finger drags this sticker (ImageZoomHelper). */
    var dragging = false

    open fun setHandledRotate(handledRotate: Boolean) {
        this.handledRotate = handledRotate
    }

    open fun getContentChildScaleX() = 1.0f

    open fun setContentChildScaleX(contentChildScaleX: Float) {
    }

    open fun onRelease() {
    }

    open fun onDetach() {
    }

    open fun onMove(rawX: Float, rawY: Float) {
    }

    open fun onStateChanged(state: Int) {
    }

    open fun getRealContentView(): View? = null

    /**
     * By default it returns a new IMGText with empty text and -1 on each call, so callers never
     * share an instance.
     */
    open fun getImgText(): IMGText = IMGText("", -1)

    open fun setImgText(imgText: IMGText) {
    }

    open fun getDrawType(): Int = 0

    open fun setDrawType(drawType: Int) {
    }

    open fun setDrawAround(drawAround: Boolean) {
    }

    open fun setOperationIconTransparent(operateIconTransparent: Boolean) {
    }

    open fun setStickerAlpha(alpha: Float) {
    }

    /**
     * The base measure helpers return 1 whatever the spec; StickerView overrides them to keep the
     * spec size with UNSPECIFIED mode.
     */
    open fun measureWidth(measureSpec: Int) = 1

    open fun measureHeight(measureSpec: Int) = 1

    open fun getMinWidth() = 0

    open fun getMinHeight() = 0

    var isDisplayed = (false as Boolean)

    abstract fun createContentView(context: Context): View

    /**
     * getContentView, getScale and setStable come from TransformableSticker and are declared
     * abstract again here, so every concrete sticker must implement them.
     */
    abstract override fun getContentView(): View

    abstract fun getContentScaledWidth(): Int

    abstract fun getContentScaledHeight(): Int

    abstract fun getContentFrame(): Rect

    abstract fun getVisiblePosition(): Rect

    abstract fun getVisibleRect(): RectF

    abstract override fun getScale(): Float

    abstract fun getStickRotation(): Float

    abstract fun getStickZoomFactor(): Float

    abstract override fun setStable(stable: Boolean)

    abstract fun setStableMode(stableMode: Int)
}
