package app.crop.animation

import android.animation.AnimatorSet
import android.graphics.Matrix
import android.graphics.Point
import kotlin.jvm.functions.Function0 as Invokable

/**
 * createMatrixAnimator with the start matrix passed first; the start matrix is the one animated.
 */
internal fun createMatrixAnimator(
    startMatrix: Matrix,
    targetMatrix: Matrix,
    rotate: Point,
    onUpdate: (Float) -> Unit,
    onEnd: () -> Unit,
): AnimatorSet = startMatrix.createMatrixAnimator(targetMatrix, rotate, onUpdate, object : Invokable<Unit> {
    override fun invoke() = onEnd()
})

/** A copy of matrix that later changes to either leave the other alone. */
internal fun copyMatrix(matrix: Matrix): Matrix = matrix.copyMatrix()
