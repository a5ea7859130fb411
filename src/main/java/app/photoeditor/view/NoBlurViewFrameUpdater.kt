/*
 * Scales a view so its measured size fills the given frame. It then shifts the view by the offset
 * between the frame's centre and the ScaleImageView's own frame centre.
 */
package app.photoeditor.view

import android.graphics.RectF
import android.view.View

class NoBlurViewFrameUpdater(val scaleImageView: ScaleImageView) : Function2<View, RectF, Unit> {
    override fun invoke(view: View, frame: RectF) {
        view.scaleX = frame.width() / view.measuredWidth.toFloat()
        view.scaleY = frame.height() / view.measuredHeight.toFloat()
        view.translationX = frame.centerX() - scaleImageView.frame.centerX()
        view.translationY = frame.centerY() - scaleImageView.frame.centerY()
    }
}
