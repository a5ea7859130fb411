/*
 * Runs a view's matrix transition from a start matrix to an end matrix, and undoes any perspective
 * state first when the view has a perspective controller. Without a controller, the matrix
 * animator starts at once. With one, a reset animator runs instead, and the matrix animator is
 * handed to its end callback rather than started here. onStart fires before any animator is built,
 * and resultRef ends up holding whichever animator was started, or null.
 */
package app.photoeditor.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import android.view.animation.AccelerateDecelerateInterpolator
import app.crop.animation.createMatrixAnimator
import imagemodel.FlipResetListener
import crop.animation.ResetOnCancelListener as ResetCancelListener
import crop.animation.ResetOnEndListener as ResetEndListener
import imagemodel.ResetMatrixEndCallback
import imagemodel.ResetMatrixUpdateCallback
import crop.animation.AnimatingStartListener as ResetStateListener
import crop.animation.MatrixUpdateListener as ResetUpdateListener
import kotlin.jvm.internal.Ref

/**
 * resultRef is written here but never read to make decisions, so a caller that shares the same Ref
 * sees the current animator once invoke returns.
 */
class AnimationStarter(
    private val onStart: () -> Unit,
    private val resultRef: Ref.ObjectRef<Animator?>,
    private val view: AnimatedBitmapView,
    private val onEnd: () -> Unit,
) : (Matrix, Matrix, Bitmap) -> Unit {

    override fun invoke(
        startMatrix: Matrix,
        endMatrix: Matrix,
        drawable: Bitmap,
    ) {
        onStart()
        // This animator is built in both paths, but in the controller path it is only passed on to
        // PerspectiveEndCallback and is never started here.
        val matrixAnimator = createMatrixAnimator(
            startMatrix,
            endMatrix,
            Point(0, 0),
            MatrixUpdateCallback(view, 0),
            MatrixEndCallback(onEnd, 0),
        )
        val controller = view.perspectiveController
        resultRef.element = if (controller != null) {
            val end = PerspectiveEndCallback(view, matrixAnimator)
            val update = PerspectiveUpdateCallback(view, 0)
            // Reset any perspective adjustment before the matrix animation runs
            val resetAnimator = if (controller.translateX != 0.0f || controller.translateY != 0.0f) {
                // Animates a fraction from 1 down to 0, and on every frame the listener receives
                // the controller and the perspective update callback.
                val valueAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
                    addUpdateListener(ResetUpdateListener(controller, update))
                }

                AnimatorSet().apply {
                    play(valueAnimator)

                    // A duration and interpolator set on an AnimatorSet apply to its child, so the
                    // 1-to-0 run takes 300 ms with ease-in-out timing.
                    interpolator = AccelerateDecelerateInterpolator()
                    duration = 300

                    addListener(ResetStateListener(controller))
                    // The same end callback is attached for both end and cancel, so cancelling the
                    // reset still leads on to that callback, just as finishing it does.
                    addListener(ResetEndListener(controller, end))
                    addListener(ResetCancelListener(controller, end))
                }

            } else if (controller.isTransformed) {
                // postScale changes controller.imageMatrix in place, so the animation below starts
                // from the mirrored matrix. For example, with a crop center x of 200, a point at x
                // = 250 maps to x = 150.
                if (controller.flipHorizontal) {
                    controller.imageMatrix.postScale(
                        -1f, 1f,
                        controller.cropRect.centerX(),
                        controller.cropRect.centerY()
                    )
                }
                if (controller.flipVertical) {
                    controller.imageMatrix.postScale(
                        1f, -1f,
                        controller.cropRect.centerX(),
                        controller.cropRect.centerY()
                    )
                }
                // Animates the possibly mirrored image matrix back to the controller's identity
                // matrix, pivoting on the crop center truncated to whole pixels, so 120.7 becomes
                // 120.
                createMatrixAnimator(
                    controller.imageMatrix,
                    controller.identityMatrix,
                    Point(controller.cropRect.centerX().toInt(), controller.cropRect.centerY().toInt()),
                    ResetMatrixUpdateCallback(controller, update),
                    ResetMatrixEndCallback(controller, end),
                ).apply {
                    addListener(FlipResetListener(controller))
                }
            } else {
                // There is nothing to undo here, so the end callback runs synchronously and no
                // animator is stored.
                end.invoke()
                null
            }

            resultRef.element = resetAnimator
            // A null value means the end callback was already invoked above, so there is nothing
            // to start.
            resetAnimator?.start()
            resultRef.element
        } else {
            // With no controller there is no reset phase, so the matrix animation starts
            // immediately and becomes the ref's value.
            matrixAnimator.start()
            matrixAnimator
        }
    }

}
