package app.sticker2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import app.sticker.Selectable
import app.sticker.StickerSelector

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

    /** Padding around the content, its margins in the frame and a width cap (0: none), in pixels. */
    @JvmField var contentPadding: Int = 0
    @JvmField var horizontalMargin: Int = 0
    @JvmField var verticalMargin: Int = 0
    @JvmField var maxContentWidth: Int = 0

    /** The handle a resize is being made with (0..3), or -1. */
    var resizeHandle: Int = -1

    /** Selection helper of this sticker: told when it is touched or edited. */
    val mStickerHelper: StickerSelector<BaseStickerView> by lazy(LazyThreadSafetyMode.NONE) {
        StickerSelector<BaseStickerView>(0).also { it.attach(this) }
    }

    private var initialised = false
    private var selected = false
    /** A stable sticker no longer shows its handles or takes edits. */
    @set:JvmName("setStableValue")
    var isStable: Boolean = false
    var mStableMode: Int = 0
    private var layer: EditorCanvas? = null
    private var selectListener: Selectable.Listener? = null
    private val handles: List<View> by lazy(LazyThreadSafetyMode.NONE) {
        listOf(leftTopView, rightTopView, leftBottomView, rightBottomView, rightSideCenterView)
    }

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
        val handleSize = dp2px(context, HANDLE_DP)
        handles.forEach {
            it.visibility = View.GONE
            addView(it, ViewGroup.LayoutParams(handleSize, handleSize))
        }
    }

    override fun getContentView(): View = mContentView

    override fun getContentScaledWidth(): Int = (mContentView.measuredWidth * scaleX).toInt()

    override fun getContentScaledHeight(): Int = (mContentView.measuredHeight * scaleY).toInt()

    /** The content's bounds inside this view. */
    override fun getContentFrame(): Rect =
        Rect(mContentView.left, mContentView.top, mContentView.right, mContentView.bottom)

    /** The content's bounds in the parent, scaled about this view's centre. */
    override fun getVisiblePosition(): Rect {
        val frame = getVisibleRect()
        return Rect(frame.left.toInt(), frame.top.toInt(), frame.right.toInt(), frame.bottom.toInt())
    }

    override fun getVisibleRect(): RectF {
        val centerX = x + width / 2f
        val centerY = y + height / 2f
        val halfWidth = mContentView.width * scaleX / 2f
        val halfHeight = mContentView.height * scaleY / 2f
        return RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight)
    }

    override fun getScale(): Float = scaleX

    override fun getStickRotation(): Float = rotation

    override fun getStickZoomFactor(): Float = scaleX

    /** A stable sticker no longer shows its handles or takes edits. */
    override fun setStable(stable: Boolean) {
        isStable = stable
        updateHandles()
    }

    override fun setStableMode(stableMode: Int) {
        mStableMode = stableMode
    }

    override fun setStickerRotation(rotation: Float) {
        this.rotation = rotation
    }

    override fun rotateBy(delta: Float): Boolean {
        if (!rotateEnabled) return false
        rotation += delta
        return true
    }

    override fun isSelectable(): Boolean = !isStable

    override fun setStickerSelected(selected: Boolean) {
        this.selected = selected
        updateHandles()
    }

    override fun setListener(listener: Selectable.Listener?) {
        selectListener = listener
    }

    override fun setLayer(layer: EditorCanvas?) {
        this.layer = layer
    }

    override fun isLocked(): Boolean = isStable

    /** A locked sticker lets touches on its handles pass on. */
    fun isTouchLocked(): Boolean = isLocked()

    /** Width of the content: its measured width with the padding. */
    open fun computeContentWidth(): Int = mContentView.measuredWidth + getHorizontalPadding()

    open fun getHorizontalPadding(): Int = 0

    /** Width spec for content measured against an EXACTLY spec. */
    open fun measureExact(widthMeasureSpec: Int): Int = widthMeasureSpec

    /** Width spec for content measured against an AT_MOST or UNSPECIFIED spec. */
    open fun measureAtMost(widthMeasureSpec: Int): Int = widthMeasureSpec

    override fun measureWidth(measureSpec: Int): Int =
        if (MeasureSpec.getMode(measureSpec) == MeasureSpec.EXACTLY) measureExact(measureSpec) else measureAtMost(measureSpec)

    /** Called when the sticker's content was edited. */
    open fun onStickerEdited(stickerContainer: StickerContainer) {
        mStickerHelper.notifyEdited(stickerContainer)
    }

    /** Draws the sticker onto canvas at its place in the parent, with the given alpha. */
    override fun drawOn(canvas: Canvas, alpha: Float) {
        val save = canvas.save()
        canvas.translate(x, y)
        canvas.rotate(rotation, pivotX, pivotY)
        canvas.scale(scaleX, scaleY, pivotX, pivotY)
        val oldAlpha = mContentView.alpha
        mContentView.alpha = alpha
        canvas.translate(mContentView.left.toFloat(), mContentView.top.toFloat())
        mContentView.draw(canvas)
        mContentView.alpha = oldAlpha
        canvas.restoreToCount(save)
    }

    private fun updateHandles() {
        val show = selected && !isStable
        handles.forEach { it.visibility = if (show) View.VISIBLE else View.GONE }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (!initialised) {
            setMeasuredDimension(0, 0)
            return
        }
        measureChild(mContentView, measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec))
        handles.forEach { measureChild(it, widthMeasureSpec, heightMeasureSpec) }
        val handleSize = handles.maxOf { it.measuredWidth }
        val contentWidth = maxOf(mContentView.measuredWidth, getMinWidth(), suggestedMinimumWidth)
        val contentHeight = maxOf(mContentView.measuredHeight, getMinHeight(), suggestedMinimumHeight)
        setMeasuredDimension(contentWidth + handleSize, contentHeight + handleSize)
    }

    /** The content sits in the middle, with the handles centred on its corners. */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (!initialised) return
        val width = r - l
        val height = b - t
        val contentLeft = (width - mContentView.measuredWidth) / 2
        val contentTop = (height - mContentView.measuredHeight) / 2
        val contentRight = contentLeft + mContentView.measuredWidth
        val contentBottom = contentTop + mContentView.measuredHeight
        mContentView.layout(contentLeft, contentTop, contentRight, contentBottom)
        placeHandle(leftTopView, contentLeft, contentTop)
        placeHandle(rightTopView, contentRight, contentTop)
        placeHandle(leftBottomView, contentLeft, contentBottom)
        placeHandle(rightBottomView, contentRight, contentBottom)
        placeHandle(rightSideCenterView, contentRight, (contentTop + contentBottom) / 2)
    }

    private fun placeHandle(handle: View, centerX: Int, centerY: Int) {
        val halfWidth = handle.measuredWidth / 2
        val halfHeight = handle.measuredHeight / 2
        handle.layout(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight)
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
        private const val HANDLE_DP = 24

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
