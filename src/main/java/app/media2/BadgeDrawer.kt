/*
 * Draws two resource images onto the canvas, centred horizontally near the bottom of the source
 * bitmap's area, with the second stacked directly on top of the first. Sizes scale with the source
 * width, and both images are decoded again on every call.
 */
package app.media2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

// 在图片底部居中绘制两张角标图
class BadgeDrawer(val context: Context) : Function2<Canvas, Bitmap, Unit> {
    override fun invoke(canvas: Canvas, sourceBitMap: Bitmap) {
        val bitmap1 = BitmapFactory.decodeResource(context.resources, 2131231920)

        val width1 = (sourceBitMap.width * 0.25f).toInt()
        val targetWidth1 = width1.toFloat()
        // The first badge keeps a fixed 120:36 ratio whatever the decoded size, because src covers
        // the whole image. For a 400-px-wide source, width1 is 100 and height1 is 30.
        val height1 = (36 * targetWidth1 / 120).toInt()
        val left1 = (sourceBitMap.width - width1) / 2
        // The bottom gap is 15/82 of the badge width: 100 × 15 / 82 ≈ 18.3, truncated to 18, so
        // top1 is height − 48.
        val top1 = sourceBitMap.height - height1 - (15 * targetWidth1 / 82).toInt()

        val src1: Rect = Rect(0, 0, bitmap1.width, bitmap1.height)
        val dst1: RectF = RectF(left1.toFloat(), top1.toFloat(), left1 + targetWidth1, top1 + height1.toFloat())
        Paint().apply { isAntiAlias =  true }.let {
            canvas.drawBitmap(bitmap1, src1, dst1, it)
        }

        val bitmap2 = BitmapFactory.decodeResource(context.resources, 2131231839)

        val width2 = (sourceBitMap.width * 0.22f).toInt()
        // The second badge keeps its own image ratio, using integer division, and sits flush above
        // the first.
        val height2 = (bitmap2.height * width2 / bitmap2.width)
        val left2 = (sourceBitMap.width - width2) / 2
        val top2 = top1 - height2
        val src2: Rect = Rect(0, 0, bitmap2.width, bitmap2.height)
        val dst2: RectF = RectF(left2.toFloat(), top2.toFloat(), left2 + width2.toFloat(), top2 + height2.toFloat())
        Paint().apply { isAntiAlias =  true }.let {
            canvas.drawBitmap(bitmap2, src2, dst2, it)
        }
    }
}
