package app.photoeditor.view

import android.animation.Animator
import android.graphics.Matrix
import crop.animation.CropImageRenderer

/** Runs when a perspective reset has finished. */
typealias ResetCallback = () -> Unit

/** Redraws the animated view on each step of a perspective reset. */
typealias PerspectiveUpdateCallback = ActionRunner

/**
 * Step callback of a matrix animation; kind 0 redraws the AnimatedBitmapView whose matrix moves.
 */
class MatrixUpdateCallback(private val target: Any, private val kind: Int) : (Float) -> Unit {
    override fun invoke(fraction: Float) {
        when (kind) {
            0 -> (target as AnimatedBitmapView).invalidate()
        }
    }
}

/**
 * End callback of a matrix animation; kind 0 runs the caller's end action.
 */
class MatrixEndCallback(private val target: Any, private val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> (target as () -> Unit).invoke()
        }
    }
}

/**
 * Runs once the perspective change has been undone: starts the matrix animation that was held
 * back until then.
 */
class PerspectiveEndCallback(
    private val view: AnimatedBitmapView,
    private val animator: Animator,
) : () -> Unit {
    override fun invoke() {
        view.invalidate()
        animator.start()
    }
}

/** The renderer's identity matrix, a fresh copy each time. */
val CropImageRenderer.identityMatrix: Matrix
    get() = getIdentityMatrix()

/** Whether rotation, flips or translation are applied. */
val CropImageRenderer.isTransformed: Boolean
    get() = isTransformed()
