package ai.photo.enhancer.photoclear

import android.app.Activity
import android.view.View

/**
 * A step posted once the page is laid out, chosen by [kind]. Kind 1: when the page's content is
 * taller than its window, the space [view] above the prices is given up so the buttons stay on
 * screen.
 */
class PostRunnable(
    private val kind: Int,
    private val activity: Activity,
    private val view: View
) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val content = activity.findViewById<View>(android.R.id.content) ?: return
                val child = (content as? android.view.ViewGroup)?.getChildAt(0) ?: return
                if (child.measuredHeight > content.height) view.visibility = View.GONE
            }
        }
    }
}
