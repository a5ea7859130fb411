/*
 * Animates a Matrix toward a target matrix's scale, translation and rotation over 300 ms with
 * easing, and reads those components back out of a matrix. All start and end values are sampled
 * before the animation starts, and MatrixTransformUpdater then rebuilds this matrix on each frame.
 */
package app.crop.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Matrix
import android.graphics.Point
import android.view.animation.AccelerateDecelerateInterpolator
import kotlin.jvm.functions.Function0 as Invokable
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.round
import kotlin.math.sqrt

/**
 * A scratch array shared by the getters so they do not allocate; its contents hold only until the
 * next getter call.
 */
internal val valuesBuffer = FloatArray(9)

internal fun Matrix.createMatrixAnimator(
    targetMatrix:  Matrix,
    rotate:        Point,
    onUpdate: (Float) -> Unit,
    onEnd:    Invokable<Unit>,
): AnimatorSet {
    var startRotation = getRotation()
    var endRotation = targetMatrix.getRotation()
    // Shift one angle by a full turn so the rotation takes the short way round
    if (abs(endRotation - startRotation) > 180) {
        if (endRotation > startRotation) {
            startRotation += 360
        } else {
            endRotation += 360
        }
    }
    val startScale = getScale()
    val endScale = targetMatrix.getScale()
    val startX = getTranslateX()
    val endX = targetMatrix.getTranslateX()
    val startY = getTranslateY()
    val endY = targetMatrix.getTranslateY()
    val animator = ValueAnimator
        .ofFloat(0f, 1f)
    animator.addUpdateListener(
        MatrixTransformUpdater(
            matrix = this,
            startScale = startScale,
            endScale = endScale,
            startX = startX,
            endX = endX,
            startY = startY,
            endY = endY,
            startRotation = startRotation,
            endRotation = endRotation,
            pivot = rotate,
            onUpdate = onUpdate
        )
    )
    // The interpolator and duration set on the AnimatorSet apply to the child animator, so its
    // 0..1 value arrives already eased; onEnd is called from both the end callback and the cancel
    // callback.
    return AnimatorSet().apply {
        play(animator)
        interpolator = AccelerateDecelerateInterpolator()
        duration = 300
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator?) = Unit
            override fun onAnimationStart(animator: Animator?) = Unit
            override fun onAnimationCancel(animator: Animator?) = Unit
            override fun onAnimationEnd(animator: Animator?) {
                onEnd.invoke()
            }
        })
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator?) = Unit
            override fun onAnimationStart(animator: Animator?) = Unit
            override fun onAnimationEnd(animator: Animator?) = Unit
            override fun onAnimationCancel(animator: Animator?) {
                onEnd.invoke()
            }
        })
    }
}

/**
 * Uses its own array rather than valuesBuffer, so copying leaves the shared buffer alone.
 */
internal fun Matrix.copyMatrix(): Matrix {
    val buffer = FloatArray(9)
    getValues(buffer)
    return Matrix().also { copy ->
        copy.setValues(buffer)
    }
}

// Rotation in whole degrees, with the sign flipped
internal fun Matrix.getRotation(): Float {
    val buffer = valuesBuffer
    getValues(buffer)
    // For a matrix built with postRotate(30) and scale s, skewX is -s·sin30 and scaleX is s·cos30,
    // so atan2 gives -30 degrees and the negation returns 30.
    val deg = -round(
        x = atan2(
            buffer[Matrix.MSKEW_X],
            buffer[Matrix.MSCALE_X],
        ) * (180.0 / PI)
    )
    return deg.toFloat()
}

/**
 * Recovers a uniform scale under rotation from scaleX and skewX: scale 2 rotated 90 degrees has
 * scaleX 0 and skewX -2, which gives 2.
 */
internal fun Matrix.getScale(): Float {
    val x = getScaleX()
    getValues(valuesBuffer)
    val y = valuesBuffer[Matrix.MSKEW_X]
    return sqrt(x * x + y * y)
}

internal fun Matrix.getScaleX(): Float {
    val buffer = valuesBuffer
    getValues(buffer)
    return buffer[Matrix.MSCALE_X]
}

internal fun Matrix.getTranslateX(): Float {
    val buffer = valuesBuffer
    getValues(buffer)
    return buffer[Matrix.MTRANS_X]
}

internal fun Matrix.getTranslateY(): Float {
    val buffer = valuesBuffer
    getValues(buffer)
    return buffer[Matrix.MTRANS_Y]
}
