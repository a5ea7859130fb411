/*
 * Applies an incremental rotation and a rescale to both animMatrix and imageMatrix on each frame,
 * around the crop rect's center. The animated value acts as a cumulative angle. lastAngle is
 * shared between frames, so each frame rotates only by the change since the previous one.
 */
package crop.animation

import android.animation.ValueAnimator
import android.graphics.Matrix
import kotlin.jvm.internal.Ref
import app.graphics.MatrixUtils.getScale
import ui.drawing.interpolate

class RotateScaleListener(
    val owner: CropImageRenderer,
    val startMatrix: Matrix,
    val startScale: Float,
    val rotationDirection: Float,
    val lastAngle: Ref.FloatRef,
    val targetScale: Float
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue as Float
        // getScale's current value is divided out first, so the interpolated scale replaces the
        // old scale instead of compounding with it.
        val animMatrix = this.owner.animMatrix.also { m ->
            val currentScale = getScale(m)
            m.postScale(1f / currentScale, 1f / currentScale, this.owner.cropRect.centerX(), this.owner.cropRect.centerY())
            val scale = interpolate(
                this.owner.scale,
                this.targetScale,
                progress,
                this.targetScale
            )
            m.postScale(scale, scale, this.owner.cropRect.centerX(), this.owner.cropRect.centerY())
            // Example: with values 0, 30 and 90 and direction -1, frames rotate by 0, -30 and -60,
            // totalling -90.
            m.postRotate(
                (progress - this.lastAngle.element) * this.rotationDirection,
                this.owner.cropRect.centerX(),
                this.owner.cropRect.centerY()
            )
        }
        this.owner.imageMatrix.also { m ->
            val currentScale = getScale(m)
            m.postScale(1f / currentScale, 1f / currentScale, this.owner.cropRect.centerX(), this.owner.cropRect.centerY())
            // imageMatrix blends from startMatrix's scale toward startScale, unlike animMatrix,
            // which uses the owner's scale and targetScale.
            val scale = interpolate(
                getScale(this.startMatrix),
                startScale,
                progress,
                startScale
            )
            m.postScale(
                scale,
                scale,
                this.owner.cropRect.centerX(),
                this.owner.cropRect.centerY()
            )
            m.postRotate(
                (progress - this.lastAngle.element) * this.rotationDirection,
                this.owner.cropRect.centerX(),
                this.owner.cropRect.centerY()
            )
        }

        // Updated only after both matrices have used the previous value; moving this earlier would
        // make imageMatrix rotate by zero.
        this.lastAngle.element = progress
        this.owner.cropView.invalidate()
    }
}
