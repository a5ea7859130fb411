package ai.photo.enhancer.photoclear.newprogress.d_result

import ai.photo.enhancer.photoclear.view.CustomBubbleView
import android.view.View
import android.view.ViewGroup
import app.exif.MainHandler

/**
 * The compare tip of the portrait result: the compare button (compareView) and the bubble that
 * points at it (the first CustomBubbleView in the page's layout, if it has one). showTip shows the
 * bubble after a delay; any touch or back dismisses it.
 */
class FaceTipHelper(val activity: AiPortraitResultActivity) {
    /** The compare button, shown only while the result differs from the source photo. */
    val compareView: View? get() = activity.compareButton.value

    /** The view the bubble's arrow points at. */
    val anchorView: View? get() = compareView

    var bubbleView: CustomBubbleView? = null
        private set

    private var pendingShow: Runnable? = null

    /** Finds the page's tip bubble; it starts hidden. */
    fun init() {
        val root = activity.window?.decorView as? ViewGroup ?: return
        bubbleView = findBubble(root)
        bubbleView?.visibility = View.GONE
    }

    private fun findBubble(group: ViewGroup): CustomBubbleView? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is CustomBubbleView) return child
            if (child is ViewGroup) findBubble(child)?.let { return it }
        }
        return null
    }

    /** Shows the bubble after [delayMillis] when [show] is set and the compare button is visible. */
    fun showTip(delayMillis: Long, show: Boolean) {
        cancelPending()
        if (!show) return
        val task = Runnable {
            pendingShow = null
            if (activity.isFinishing || activity.isDestroyed) return@Runnable
            if (compareView?.visibility != View.VISIBLE) return@Runnable
            val bubble = bubbleView ?: return@Runnable
            bubble.alpha = 1f
            bubble.visibility = View.VISIBLE
            activity.currentStencil?.id?.let { activity.shownTipIds.add(it) }
        }
        pendingShow = task
        MainHandler.postDelayed(task, delayMillis)
    }

    /** Hides the bubble (fading out when [animate]) and drops a pending show. */
    fun dismissTip(animate: Boolean) {
        cancelPending()
        val bubble = bubbleView ?: return
        if (bubble.visibility != View.VISIBLE) return
        if (animate) {
            bubble.animate().alpha(0f).setDuration(200L).withEndAction { bubble.visibility = View.GONE }.start()
        } else {
            bubble.visibility = View.GONE
        }
    }

    private fun cancelPending() {
        pendingShow?.let { MainHandler.mainHandler.removeCallbacks(it) }
        pendingShow = null
    }
}
