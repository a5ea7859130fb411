package app.sticker2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.widget.FrameLayout
import android.widget.ImageView
import app.sticker.TransformableSticker
import app.sticker.manager.StickerManager
import editor.CanvasMode
import editor.EditCallback

/**
 * The sticker layer over a picture: shows the picture fitted in the view and holds the sticker
 * views as children, with the current sticker tracked by its sticker manager.
 */
class EditorCanvas(context: Context) : FrameLayout(context) {

    @JvmField
    val stickerManager = StickerManager()

    @JvmField
    var editListener: EditCallback<TransformableSticker>? = null

    /** The view that shows the picture under the stickers. */
    val imageView: ImageView = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }

    /** The sticker that is selected now, if it is a sticker view. */
    val selectedSticker: StickerView? get() = stickerManager.currentSticker as? StickerView

    /** Where the picture is drawn in this view. */
    val bitmapRect = RectF()

    /** True while a pinch is scaling the canvas. */
    var isScaling: Boolean = false

    /** A pinch on the canvas has ended (ImageZoomHelper). */
    fun finishScale() {
        isScaling = false
    }

    private var bitmap: Bitmap? = null
    private var stickerLimitCount = Int.MAX_VALUE
    private var limitTouchY = 0
    private var mode = CanvasMode.NONE
    private var vibrateWhenDrag = true

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** The selected sticker was moved, scaled or turned: the edit listener hears of it. */
    fun notifyStickerChanged() {
        stickerManager.currentSticker?.let { editListener?.onChange(it) }
    }

    fun setImageBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        imageView.setImageBitmap(bitmap)
        updateBitmapRect()
    }

    /** The frame stickers are kept in while the canvas scales: the picture's rect. */
    fun getScaleFrame(): RectF = RectF(bitmapRect)

    fun setStickerLimitCount(count: Int) {
        stickerLimitCount = count
    }

    /** Touches above this y are left to the views under the canvas. */
    fun setLimitTouchY(y: Int) {
        limitTouchY = y
    }

    fun setMode(mode: CanvasMode) {
        this.mode = mode
        clipChildren = mode == CanvasMode.CLIP
        invalidate()
    }

    /** How a finger draws on the canvas (0: it doesn't; stickers are moved instead). */
    var drawType = 0
        private set

    fun setDrawType(type: Int) {
        drawType = type
        invalidate()
    }

    /**
     * Sets the clicked (selected) state of every sticker on the canvas; false clears the current
     * sticker as well.
     */
    fun setAllStickViewClick(clicked: Boolean) {
        for (i in 0 until childCount) {
            (getChildAt(i) as? StickerContainer)?.setStickerSelected(clicked)
        }
        if (!clicked) {
            stickerManager.currentSticker?.let { stickerManager.deselect(it) }
        }
    }

    fun setIsNeedVibrateWhenDrag(need: Boolean) {
        vibrateWhenDrag = need
    }

    @Suppress("UNCHECKED_CAST")
    fun setCallBack(callback: EditCallback<*>?) {
        editListener = callback as EditCallback<TransformableSticker>?
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updateBitmapRect()
    }

    private fun updateBitmapRect() {
        val source = bitmap
        if (source == null || width == 0 || height == 0) {
            bitmapRect.setEmpty()
            return
        }
        val fit = Matrix()
        fit.setRectToRect(
            RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()),
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            Matrix.ScaleToFit.CENTER
        )
        fit.mapRect(bitmapRect, RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()))
    }
}
