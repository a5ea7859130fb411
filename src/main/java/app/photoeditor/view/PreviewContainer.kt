/*
 * Stacks three children: the no-blur preview, the preview, and a ScaleImageView on top.
 * setPreviewImage gives the ScaleImageView an ALPHA_8 mask the size of the incoming bitmap and
 * places the bitmap in one of the two previews. Both previews are sized to the ScaleImageView's
 * visible bitmap frame. The ScaleImageView holds them as brother views and, on each draw, scales
 * and moves them over that frame.
 */
package app.photoeditor.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.widget.FrameLayout
import app.crop.animation.copyMatrix
import app.editor3.AdjustShapeView

class PreviewContainer : FrameLayout {
    val scaleImageView: ScaleImageView
    private val previewImageView: AdjustShapeView
    val noBlurPreviewImageView: AdjustShapeView
    private var maskBitmap: Bitmap? = null

    /**
     * Replaces the ScaleImageView's image. The next setPreviewImage call swaps it for the mask.
     */
    fun setBeforeImage(bitmap: Bitmap) {
        scaleImageView.setImage(bitmap)
    }

    fun setPreviewImage(bitmap: Bitmap, isNeedBlur: Boolean) {
        // The mask is created on first use and recreated only when the size changes. For example,
        // 1080×1920 followed by another 1080×1920 reuses the mask, while a following 720×1280
        // builds a new one. The mask is never cleared between calls.
        if (maskBitmap == null) {
            maskBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ALPHA_8)
        }
        maskBitmap?.let {
            if (bitmap.width != it.width || bitmap.height != it.height) {
                maskBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ALPHA_8)
            }
        }
        scaleImageView.setImage(maskBitmap!!)
        // With isNeedBlur true, the bitmap goes to noBlurPreviewImageView and realBitmap keeps its
        // previous value. Only the false branch updates realBitmap.
        if (isNeedBlur) {
            noBlurPreviewImageView.setImage(bitmap)
            updateLayoutSize(noBlurPreviewImageView)
        } else {
            previewImageView.setImage(bitmap)
            realBitmap = bitmap
            updateLayoutSize(previewImageView)
        }
    }

    /**
     * When the ScaleImageView has no visible frame yet, the view is sized 0×0.
     */
    fun updateLayoutSize(view: AdjustShapeView?) {
        if (view == null) return
        val bitmapVisibleFrame = getBitmapVisibleFrame()
        view.layoutParams?.width = bitmapVisibleFrame?.width()?.toInt() ?: 0
        view.layoutParams?.height = bitmapVisibleFrame?.height()?.toInt() ?: 0
        view.requestLayout()
    }

    var realBitmap: Bitmap? = null

    /**
     * Runs after a size change so both previews follow the new visible frame, not just the one
     * last given a bitmap.
     */
    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val bitmapVisibleFrame: RectF? = getBitmapVisibleFrame()
        previewImageView.apply {
            layoutParams?.width = bitmapVisibleFrame?.width()?.toInt() ?: 0
            layoutParams?.height = bitmapVisibleFrame?.height()?.toInt() ?: 0
            requestLayout()
        }
        noBlurPreviewImageView.apply {
            layoutParams?.width = bitmapVisibleFrame?.width()?.toInt() ?: 0
            layoutParams?.height = bitmapVisibleFrame?.height()?.toInt() ?: 0
            requestLayout()
        }
    }

    constructor(context: Context) : super(context) {}

    fun setJumpReset(jumpReset: Boolean) {
        scaleImageView.setJumpReset(jumpReset)
    }

    fun getBitmapVisibleFrame(): RectF? {
        return scaleImageView.bitmapVisibleFrame
    }

    fun getCurrentMatrix(): Matrix? {
        val currentMatrix = scaleImageView.currentMatrix
        return if (currentMatrix != null) copyMatrix(currentMatrix) else null
    }

    /**
     * Property initializers declared above, such as maskBitmap and realBitmap, run before this
     * block. All three views must be built here because they are non-null vals.
     */
    init {
        previewImageView = AdjustShapeView(context).apply {
            layoutParams = FrameLayout.LayoutParams(0, 0)
            (layoutParams as FrameLayout.LayoutParams).gravity = 17
            isEnabled = false
        }
        previewImageView.isEnabled = false
        noBlurPreviewImageView = AdjustShapeView(context).apply {
            layoutParams = FrameLayout.LayoutParams(0, 0)
            (layoutParams as FrameLayout.LayoutParams).gravity = 17
            setupPreview()
            setupStatic()
        }
        // Linking the previews as brother views lets ScaleImageView.onDraw scale and move them
        // over its visible bitmap frame.
        scaleImageView = ScaleImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(-1, -1)
            setupPreview()
            setupStatic()
            brotherView = previewImageView
            noBlurBrotherView = noBlurPreviewImageView
        }
        // Later children draw above earlier ones, so the ScaleImageView draws over
        // previewImageView, which draws over noBlurPreviewImageView.
        addView(noBlurPreviewImageView)
        addView(previewImageView)
        addView(scaleImageView)
    }
}
