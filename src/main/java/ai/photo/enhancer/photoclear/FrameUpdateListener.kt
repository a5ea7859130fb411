package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.a_newmain.AiFaceCardAnimationView
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect

/**
 * One frame of the card's wipe from one step picture to the next: left of the split (at the
 * animated fraction of the width) shows [left], right of it [right], with the view's white line
 * on the split; the frame goes into the view's frameBitmap and is shown.
 */
class FrameUpdateListener(
    private val view: AiFaceCardAnimationView,
    private val left: Bitmap,
    private val right: Bitmap
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue as Float
        val width = left.width
        val height = left.height
        var frame = view.frameBitmap
        if (frame == null || frame.width != width || frame.height != height) {
            frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            view.frameBitmap = frame
            view.canvas = Canvas(frame)
        }
        val canvas = view.canvas ?: return
        val split = (width * progress).toInt()
        canvas.drawBitmap(left, Rect(0, 0, split, height), Rect(0, 0, split, height), null)
        canvas.drawBitmap(right, Rect(split, 0, width, height), Rect(split, 0, width, height), null)
        canvas.drawLine(split.toFloat(), 0f, split.toFloat(), height.toFloat(), view.framePaint)
        view.setImageBitmap(frame)
        view.invalidate()
    }
}
