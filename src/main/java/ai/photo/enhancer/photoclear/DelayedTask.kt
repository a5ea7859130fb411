package ai.photo.enhancer.photoclear

import android.view.View

/**
 * A layout step posted after the page is drawn, chosen by [kind]. Kind 1: when the block [view]
 * reaches down over the space [spaceView] above the buy button, that space is given up.
 */
class DelayedTask(
    private val view: View,
    private val spaceView: View,
    private val host: Any,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val block = IntArray(2).also { view.getLocationInWindow(it) }
                val space = IntArray(2).also { spaceView.getLocationInWindow(it) }
                if (block[1] + view.height > space[1]) spaceView.visibility = View.GONE
            }
        }
    }
}
