/*
 * Draws an animated split-image background: three drawables are decoded in the background, and the
 * two progress setters composite them into one shared offscreen bitmap. Each setter draws one
 * image left of a vertical split column and another image right of it, then invalidates the view.
 * onDraw paints that composite through transformMatrix, which setScaleProgress rebuilds to zoom
 * and shift the picture. Nothing appears until the images have loaded and one of the setters has
 * run once to create the composite.
 */
package ai.photo.enhancer.photoclear.pages.d_iap

import ai.photo.enhancer.photoclear.R
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import kotlinx.coroutines.launch

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope

class IAPBackgroundAnimView(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet, 0) {

    companion object {

        var cachedFreeBitmap: Bitmap? = null
        var cachedBlurryBitmap: Bitmap? = null
        var cachedProBitmap: Bitmap? = null

    }

    var freeBitmap: Bitmap? = null
    var blurryBitmap: Bitmap? = null
    var proBitmap: Bitmap? = null
    var offscreenCanvas: Canvas? = null
    var compositeBitmap: Bitmap? = null

    // 变换矩阵
    var transformMatrix: Matrix? = Matrix()

    init {
        // 在后台加载三张图片
        GlobalScope.launch(Dispatchers.IO) {
            // inDensity 10 with inTargetDensity 20 makes the decoder scale each image by 20/10, so
            // a 300 px wide drawable becomes 600 px wide.
            val widthFactor = 10
            val options = BitmapFactory.Options().apply {
                inScaled = true
                inDensity = widthFactor
                inTargetDensity = widthFactor * 2
            }
            freeBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.free_rect_03, options)
            blurryBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.blurry_middle, options)
            proBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.pro_image_rect, options)
            // Requests a redraw after loading, but onDraw still shows nothing until a setter has
            // created compositeBitmap.
            invalidate()
        }

    }

    @SuppressLint("DrawAllocation")
    public override fun onDraw(canvas: Canvas) {
        // 在 onDraw 中绘制合成的 Bitmap
        compositeBitmap?.let {
            // The matrix holds the zoom and shift from setScaleProgress and is applied when the
            // composite is painted.
            if (transformMatrix != null) {
                canvas.drawBitmap(it, transformMatrix!!, null) // 绘制合成结果
            }
        }
    }


    /**
     * Splits at progress times the width, with freeBitmap on the left and blurryBitmap on the
     * right; for a 600 px image, 0.25 gives a split at column 150. Progress is not clamped.
     */
    fun setBlurryToFreeClearProgress(progress: Float) {

        // Returns quietly if called before the background decode has finished.
        if (freeBitmap == null || blurryBitmap == null) {
            return
        }

        // 创建一个透明的合成 Bitmap
        if (compositeBitmap == null) {
            // Sized from freeBitmap and created only once, so both setters draw into the same
            // bitmap and canvas.
            compositeBitmap = Bitmap.createBitmap(freeBitmap!!.width, freeBitmap!!.height, Bitmap.Config.ARGB_8888)
        }
        if (offscreenCanvas == null) {
            offscreenCanvas = Canvas(compositeBitmap!!)
        }
        // 左侧 freeBitmap 的裁剪
        offscreenCanvas!!.drawBitmap(
            freeBitmap!!,
            Rect(0, 0, (freeBitmap!!.width * progress).toInt(), freeBitmap!!.height), // 裁剪区域
            Rect(0, 0, (freeBitmap!!.width * progress).toInt(), freeBitmap!!.height), // 绘制区域
            null
        )
        // 右侧 blurryBitmap 的裁剪
        offscreenCanvas!!.drawBitmap(
            blurryBitmap!!,
            Rect((blurryBitmap!!.width * progress).toInt(), 0, blurryBitmap!!.width, blurryBitmap!!.height), // 裁剪区域
            Rect((blurryBitmap!!.width * progress).toInt(), 0, blurryBitmap!!.width, blurryBitmap!!.height), // 绘制区域
            null
        )
        invalidate()
        return
    }

    fun setFreeToProClearProgress(progress: Float) {
        if (freeBitmap == null || proBitmap == null) {
            return
        }

        // 创建一个透明的合成 Bitmap
        if (compositeBitmap == null) {
            compositeBitmap = Bitmap.createBitmap(freeBitmap!!.width, freeBitmap!!.height, Bitmap.Config.ARGB_8888)
        }
        if (offscreenCanvas == null) {
            offscreenCanvas = Canvas(compositeBitmap!!)
        }
        // Maps progress 0..1 onto a split fraction of 0.465..0.965; for a 600 px image, progress 0
        // splits at column 279 and progress 1 at column 579.
        val freeProgress = progress * 0.5f + 0.465f

        // 左侧 freeBitmap 的裁剪
        offscreenCanvas!!.drawBitmap(
            freeBitmap!!,
            Rect(0, 0, (freeBitmap!!.width.toFloat() * freeProgress).toInt(), freeBitmap!!.height), // 裁剪区域
            Rect(0, 0, (freeBitmap!!.width * freeProgress).toInt(), freeBitmap!!.height), // 绘制区域
            null
        )
        // 右侧 proBitmap 的裁剪
        offscreenCanvas!!.drawBitmap(
            proBitmap!!,
            Rect((proBitmap!!.width * freeProgress).toInt(), 0, proBitmap!!.width, proBitmap!!.height), // 裁剪区域
            Rect((proBitmap!!.width * freeProgress).toInt(), 0, proBitmap!!.width, proBitmap!!.height), // 绘制区域
            null
        )
        invalidate()
        return
    }

    fun setScaleProgress(progress: Float) {
        // Progress 0 leaves the image at 1x and progress 1 at 2x; with a view 400 px wide and 800
        // px tall, 0.5 gives scale 1.5 and a shift of -186 px in x and -40 px in y.
        val scale = 1f + progress
        val animX = 0.93
        val animY = 0.1
        val translateX = -(progress * animX * width)
        val translateY = -(progress * animY * height)
        // setScale replaces the whole matrix, so repeated calls do not stack. postTranslate then
        // shifts the picture after it has been scaled.
        transformMatrix?.setScale(scale, scale)
        transformMatrix?.postTranslate(translateX.toFloat(), translateY.toFloat()) // 缩放后移动
        invalidate()
    }
}
