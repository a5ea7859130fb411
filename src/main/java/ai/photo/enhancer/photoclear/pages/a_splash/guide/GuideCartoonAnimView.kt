/*
 * Draws one bitmap as a horizontally wrapping strip, where scrollFraction picks the bitmap column
 * shown at the view's left edge. When the rest of the bitmap is narrower than the view, the frame
 * is drawn in two pieces so that the bitmap's start fills the remaining space. Bitmap preparation
 * is launched on the IO dispatcher from init. onDraw draws nothing while bitmap is null.
 */
package ai.photo.enhancer.photoclear.pages.a_splash.guide

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class GuideCartoonAnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = DEFAULT_OFFSET) : View(context, attrs, defStyleAttr) {
    private var bitmap: Bitmap? = null
    private var scrollFraction = 0f
    private var animator: ValueAnimator? = null
    private var animating = false
    private val srcRect = Rect()
    private val dstRect = Rect()
    private val paint = Paint().apply {
        isAntiAlias = true
    }

    init {
        // 在IO线程中准备卡通图片
        MainScope().launch(Dispatchers.IO) {
            createCartoonBitmaps(context)
        }
    }

    private suspend fun createCartoonBitmaps(context: Context) = 0

    override fun onDraw(canvas: Canvas) {
        val bmp = bitmap ?: return
        // Example: with scrollFraction 0.75 and a bitmap 1000 wide, offsetX is 750; with a view
        // 400 wide, 750 + 400 > 1000, so the wrapping branch runs.
        val offsetX = (scrollFraction * bmp.width).roundToInt()
        if (offsetX + width > bmp.width) {
            // Continuing the example, firstWidth is 250. Bitmap columns 750..1000 go to view
            // 0..251, and columns 0..150 go to view 250..400.
            val firstWidth = bmp.width - offsetX
            srcRect.set(offsetX, 0, bmp.width, bmp.height)
            // The first piece is one pixel wider than its source span, so it overlaps the first
            // column of the second piece.
            dstRect.set(0, 0, firstWidth + 1, height)
            canvas.drawBitmap(bmp, srcRect, dstRect, paint)
            srcRect.set(0, 0, width - firstWidth, bmp.height)
            dstRect.set(firstWidth, 0, width, height)
            canvas.drawBitmap(bmp, srcRect, dstRect, paint)
        } else {
            // The source span equals the view width, so there is no horizontal scaling. Only the
            // height is scaled, from bmp.height to the view height.
            srcRect.set(offsetX, 0, offsetX + width, bmp.height)
            dstRect.set(0, 0, width, height)
            canvas.drawBitmap(bmp, srcRect, dstRect, paint)
        }
    }

    companion object {
        private const val DEFAULT_OFFSET = 0
    }

}
