/*
 * A frame layout holding one square EditorCanvas whose side length comes lazily from
 * ConfigSupplier(context, 2); onLayout keeps that canvas centred. Setting bitmap forwards the
 * image to the canvas. layoutBitmapRect shifts the canvas's bitmapRect by half the difference
 * between this layout's and the canvas's measured sizes, placing it in this layout's coordinates.
 */
package app.sticker2

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.iap.callbacks.ConfigSupplier

@SuppressLint("ViewConstructor")
class ImageStickerLayout(context: Context) : FrameLayout(context, null, 0) {
    val imgView: EditorCanvas
    var previewBitmap: ImageView? = null
    /**
     * The supplier runs once; size accepts any Number result and throws for any other type.
     */
    private val sizeProvider = lazy(ConfigSupplier(context, 2))

    val size: Int
        get() = (sizeProvider.value as Number).toInt()

    init {
        imgView = EditorCanvas(context)
        imgView.id = 2131362525
        // Reading size here runs the supplier during construction.
        addView(imgView, ViewGroup.LayoutParams(size, size))
    }

    var bitmap: Bitmap? = null
        set(value) {
            field = value
            imgView.setImageBitmap(value)
        }

    /**
     * A new RectF is returned, so callers can change it without moving the canvas's rectangle.
     */
    val bitmapRect: RectF
        get() = RectF(imgView.bitmapRect)

    val layoutBitmapRect: RectF
        get() {
            val bitmapRect = RectF(imgView.bitmapRect)
            bitmapRect.offset(offsetX, offsetY)
            return bitmapRect
        }
    private val offsetX: Float
        get() = (measuredWidth - imgView.measuredWidth) / 2f
    private val offsetY: Float
        private get() = (measuredHeight - imgView.measuredHeight) / 2f

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // For a width of 1000 and a size of 600, childLeft is 200 and the right edge is 800;
        // integer division can drop a pixel for odd values.
        val childLeft = (right - left) / 2 - size / 2
        val childTop = (bottom - top) / 2 - size / 2
        imgView.layout(childLeft, childTop, size / 2 + (right - left) / 2, size / 2 + (bottom - top) / 2)
    }

}
