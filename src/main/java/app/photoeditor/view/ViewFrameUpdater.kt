/*
 * Scales a view's measured size to the frame and translates it by the frame-centre offset. With a
 * 0 measured size, Float division gives an infinite or NaN scale.
 */
package app.photoeditor.view

import android.graphics.RectF
import android.view.View

class ViewFrameUpdater(val scaleImageView: ScaleImageView) : Function2<View, RectF, Unit> {
    override fun invoke(view: View, frame: RectF) {
        view.scaleX = frame.width() / view.measuredWidth
        view.scaleY = frame.height() / view.measuredHeight
        val x: Float = frame.centerX() - scaleImageView.frame.centerX()
        view.setTranslationX(x)
        view.setTranslationY(frame.centerY() - scaleImageView.frame.centerY())
    }
}
