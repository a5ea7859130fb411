package app.sticker2

import android.content.Context
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

/**
 * A sticker on the editor canvas: a content view framed by its handles, which the handle
 * listeners move, resize, rotate and scale. Subclasses supply the content and its measuring.
 */
abstract class StickerContainer(context: Context) : BaseStickerView(context) {

    /** The content created by createContentView; set once the sticker has been initialised. */
    lateinit var mContentView: View

    /** Set by the tap detector when the current gesture is a single tap. */
    var isSingleTap: Boolean = false

    /** True while a handle is resizing the sticker. */
    var isAdjusting: Boolean = false

    /** Whether the rotate handle may turn the sticker. */
    var rotateEnabled: Boolean = true

    private var initialised = false

    init {
        onAttachContext(context)
    }

    /** Called once with the context the sticker is built in. */
    open fun onAttachContext(context: Context) {
        initView(context)
    }

    /** Creates the content view and adds it; subclasses hide the handles they do not use. */
    open fun initView(context: Context?) {
        if (initialised || context == null) return
        initialised = true
        mContentView = createContentView(context)
        addView(mContentView, createLayoutParams())
    }

    open fun createLayoutParams(): ViewGroup.LayoutParams =
        ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    /** Starts a resize by a handle. */
    open fun beginResize() {
        isAdjusting = true
    }

    /** Scales the sticker by scale on both axes; returns whether the scale was applied. */
    open fun applyScale(scale: Float): Boolean = applyScale(scale, scale)

    /**
     * Scales the sticker by the two factors; a step that would shrink it to nothing is refused.
     */
    open fun applyScale(scaleX: Float, scaleY: Float): Boolean {
        val newScaleX = this.scaleX * scaleX
        val newScaleY = this.scaleY * scaleY
        if (newScaleX <= 0f || newScaleY <= 0f || newScaleX.isNaN() || newScaleY.isNaN()) return false
        this.scaleX = newScaleX
        this.scaleY = newScaleY
        return true
    }

    override fun onSaveInstanceState(): Parcelable {
        val state = ImageSavedState(super.onSaveInstanceState())
        state.positionX = x
        state.positionY = y
        state.scaleX = scaleX
        state.scaleY = scaleY
        state.width = width
        state.height = height
        state.rotation = rotation
        return state
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        if (state !is ImageSavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.superState)
        scaleX = state.scaleX
        scaleY = state.scaleY
        // The geometry is applied once the sticker has been laid out.
        visibility = View.INVISIBLE
        post(StateRestoreRunnable(0, this, state))
    }

    companion object {
        /** Default content size of a new sticker, in pixels. */
        @JvmStatic
        val defaultLayoutSize: Int = ViewGroup.LayoutParams.WRAP_CONTENT

        @JvmStatic
        fun dp2px(context: Context, dp: Int): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

        /** Work posted until after layout: lays the sticker out again with its content. */
        @JvmStatic
        fun runDeferred(container: StickerContainer) {
            container.requestLayout()
            container.invalidate()
        }
    }
}
