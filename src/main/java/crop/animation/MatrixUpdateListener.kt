/*
 * Rebuilds the renderer's imageMatrix from scratch on every animation frame, blending from the
 * full transform toward the fitted state as progress moves. The listener reads the owner's
 * cropRect, fit scale, rotations, flips, translation and zoom. It then assigns a new matrix and
 * calls onComplete after each frame.
 */
package crop.animation

import android.animation.ValueAnimator
import android.graphics.Matrix
import android.graphics.RectF
import app.photoeditor.view.ActionRunner
import ui.drawing.interpolate

class MatrixUpdateListener(
    val owner: CropImageRenderer,
    val onComplete: ActionRunner
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce Float values; any other type makes this cast throw.
        val progress = animation.animatedValue as Float
        val unrotatedRect = RectF(this.owner.cropRect)
        val tempMatrix = Matrix()
        tempMatrix.postScale(
            this.owner.scale,
            this.owner.scale,
            this.owner.cropRect.centerX(),
            this.owner.cropRect.centerY()
        )
        tempMatrix.postRotate(
            this.owner.rotation,
            this.owner.cropRect.centerX(),
            this.owner.cropRect.centerY()
        )
        // mapRect stores the axis-aligned bounds of the scaled and rotated crop rect. For a 90°
        // rotation, width and height swap.
        tempMatrix.mapRect(unrotatedRect)
        val targetMatrix = Matrix(
            BitmapMatrixUtils.buildMatrix(
                this.owner.originalBitmap,
                progress * this.owner.translateX,
                progress * this.owner.translateY,
                unrotatedRect,
                this.owner.rotation
            )
        )
        // The combined angle grows linearly with progress; with baseRotation 90 and rotation 0,
        // progress 0.5 rotates by 45°.
        targetMatrix.postRotate(
            (this.owner.baseRotation + this.owner.rotation) * progress,
            this.owner.cropRect.centerX(),
            this.owner.cropRect.centerY()
        )
        if (this.owner.flipHorizontal) {
            // The factor runs from -1 at progress 0 (mirrored) through 0 at 0.5 to +1 at progress
            // 1 (unmirrored).
            targetMatrix.postScale(
                2 * progress - 1f,
                1f,
                this.owner.cropRect.centerX(),
                this.owner.cropRect.centerY()
            )
        }
        if (this.owner.flipVertical) {
            targetMatrix.postScale(
                1f,
                2 * progress - 1f,
                this.owner.cropRect.centerX(),
                this.owner.cropRect.centerY()
            )
        }
        val finalZoom = interpolate(
            this.owner.zoom,
            1f,
            progress,
            1f
        )
        targetMatrix.postScale(
            finalZoom,
            finalZoom,
            this.owner.cropRect.centerX(),
            this.owner.cropRect.centerY()
        )
        this.owner.imageMatrix = targetMatrix
        onComplete.invoke()
    }
}
