package app.stickerview

import android.content.Context
import android.graphics.RectF
import android.widget.ImageView
import app.editing.EditableStickerView
import app.sticker2.StickerContainer

/**
 * An image sticker that keeps its own scale pair and can be cloned onto the canvas, with hooks
 * for the sticker helper and for what the sticker allows (rotate, flip, perspective).
 */
abstract class StickerView(context: Context) : EditableStickerView(context) {

    /** The scale last applied by updateScale. */
    var mScaleX: Float = 1f
    var mScaleY: Float = 1f

    val mContext: Context
        get() = context

    open fun canRotate(): Boolean = true

    open fun supportsFlip(): Boolean = true

    open fun setPerspective(enable: Boolean) {}

    /** Called when the sticker helper takes this sticker over. */
    open fun attachToStickerHelper(imgStickerView: StickerContainer) {}

    /** Whether the content is ready to be drawn onto the canvas. */
    open fun isCanvasReady(): Boolean = true

    /** The id the copy of this sticker records as its origin. */
    open fun getBeforeCopyViewId(): Long = System.currentTimeMillis()

    open fun getAnchorScaleType(): ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER

    abstract fun cloneView(context: Context): StickerView?

    override fun copy(context: Context): EditableStickerView =
        checkNotNull(cloneView(context)) { "sticker could not be cloned" }

    /** This sticker's measured size at the given scale, centred on its own centre. */
    fun getScaledRect(scaleX: Float, scaleY: Float): RectF {
        val width = measuredWidth * scaleX
        val height = measuredHeight * scaleY
        val centerX = measuredWidth / 2f
        val centerY = measuredHeight / 2f
        return RectF(centerX - width / 2f, centerY - height / 2f, centerX + width / 2f, centerY + height / 2f)
    }

    /** Applies the scale pair to the view. */
    fun updateScale(scaleX: Float, scaleY: Float) {
        mScaleX = scaleX
        mScaleY = scaleY
        this.scaleX = scaleX
        this.scaleY = scaleY
        invalidate()
    }
}
