// Stand-in for the shrunk AndroidX class androidx.core.view.WindowInsetsAnimationCompat under the
// name the code uses (not served under this name).
package viewcompat

import androidx.core.view.WindowInsetsAnimationCompat

class FetchFileContinuation(val compat: WindowInsetsAnimationCompat) {
    val impl = Impl(compat)

    class Impl(private val compat: WindowInsetsAnimationCompat) {
        fun getTypeMask(): Int = compat.typeMask
    }

    /** Follows inset animations; the animations of one pass are wrapped in the same objects. */
    abstract class Callback {
        open fun onPrepare(animation: FetchFileContinuation) {}

        open fun onEnd(animation: FetchFileContinuation) {}

        abstract fun onProgress(
            insets: WindowInsetsCompat,
            runningAnimations: List<FetchFileContinuation>
        ): WindowInsetsCompat
    }
}
