/*
 * Stacks a GPUImageView under a ScaleImageView2, so the GPU layer shows the filtered real bitmap
 * while the scale view on top shows an ALPHA_8 mask of the same size. The scale view gets the GPU
 * view as its brotherView and, on each draw, scales and moves it onto the displayed bitmap frame.
 * This layout sizes the GPU view to that frame in both setImage and onSizeChanged. prepareMask
 * must run before setImage, because setImage reads maskBitmap with !!.
 */
package app.photoeditor.view

import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.widget.FrameLayout
import app.crop.animation.copyMatrix
import if_.a_2
import if_.h_2
import jp.co.cyberagent.android.gpuimage.GPUImageView

class RetouchLayout(context: Context) : FrameLayout(context) {
    /**
     * Starts at 0x0 and centered. Its real size comes from the bitmap visible frame later, and
     * centering keeps it on the parent center that ScaleImageView2 measures its translation from.
     */
    val gpuView = GPUImageView(context, null).apply {
        layoutParams = FrameLayout.LayoutParams(0, 0).apply {
            gravity = Gravity.CENTER
        }
        isEnabled = false
    }
    val scaleView = ScaleImageView2(context).apply {
        // -1, -1 is MATCH_PARENT, so the scale view shares this layout's bounds and center.
        // Because it is added after gpuView, it draws on top.
        layoutParams = LayoutParams(-1, -1)
        configureScale()
        configureDisplay()
        brotherView = gpuView
    }

    var realBitmap: Bitmap? = null
    var maskBitmap: Bitmap? = null

    init {
        addView(gpuView)
        addView(scaleView)
    }

    fun getScaleImageView() = scaleView

    fun getBitmapVisibleFrame() = scaleView.getBitmapVisibleFrame()

    fun getCurrentMatrix() = scaleView?.getCurrentMatrix()?.let {
        copyMatrix(it)
    }

    fun prepareMask(bitmap: Bitmap) {
        // The mask is allocated once and kept across later calls with bitmaps of the same size.
        if (maskBitmap == null) {
            maskBitmap = Bitmap.createBitmap(
                bitmap.width,
                bitmap.height,
                Bitmap.Config.ALPHA_8,
            )
        }
        // Recreate the mask when its size no longer matches the bitmap
        if (bitmap.width != maskBitmap?.width || bitmap.height != maskBitmap?.height) {
            maskBitmap = Bitmap.createBitmap(
                bitmap.width,
                bitmap.height,
                Bitmap.Config.ALPHA_8,
            )
        }
        // The scale view displays the mask, not the source bitmap, with its minimum scale factor
        // set to 0.5 first.
        scaleView?.setMinScaleFactor(0.5f)
        scaleView?.setImage(maskBitmap!!)
    }

    fun setJumpReset(need: Boolean) {
        scaleView?.setJumpReset(need)
    }

    fun applyFilter(filterGroup: h_2) {
        // Appends a new a_2 on every call without checking first, so applying the same group twice
        // leaves two of them, whereas setImage checks before adding.
        filterGroup.r.add(a_2())
        filterGroup.p()
        gpuView.let {
            it.setFilter(filterGroup)
            it.requestRender()
        }
    }

    fun setBeforeImage(bitmap: Bitmap) {
        // Only the scale view changes here; the GPU layer and realBitmap keep their previous
        // image.
        scaleView?.setImage(bitmap)
    }

    fun setImage(bitmap: Bitmap) {
        // Throws NullPointerException if prepareMask has not run, because maskBitmap is still
        // null.
        scaleView?.setImage(maskBitmap!!)
        gpuView.let {
            it.setImage(bitmap)
            // Ensures an a_2 filter is present: set alone when there is none, appended to an h_2
            // group that lacks one, left alone for any other filter.
            when (val oldFilter = it.getFilter()) {
                null -> it.setFilter(a_2())
                !is a_2 -> {
                    when (oldFilter) {
                        is h_2 -> {
                            if (oldFilter.r.none { f -> f is a_2 }) {
                                oldFilter.r.add(a_2())
                                oldFilter.p()
                            }
                            it.setFilter(oldFilter)
                        }
                        else -> {}
                    }
                }
                else -> {}
            }
        }
        realBitmap = bitmap
        gpuView.let {
            val visibleFrame = getBitmapVisibleFrame()
            // The frame size is truncated to whole pixels, so 720.8 x 540.3 becomes 720 x 540, and
            // with no frame the view collapses to 0 x 0. requestLayout is what applies the changed
            // params.
            it.layoutParams?.width = visibleFrame?.width()?.toInt() ?: 0
            it.layoutParams?.height = visibleFrame?.height()?.toInt() ?: 0
            it.requestLayout()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val visibleFrame = getBitmapVisibleFrame()
        gpuView.let {
            // Repeats the sizing from setImage whenever this layout's own size changes.
            it.layoutParams?.width = visibleFrame?.width()?.toInt() ?: 0
            it.layoutParams?.height = visibleFrame?.height()?.toInt() ?: 0

            it.requestLayout()
        }
    }
}
