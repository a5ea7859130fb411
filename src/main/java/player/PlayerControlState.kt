package player

import android.view.View

/**
 * Layout state of a video player's control overlay (as Media3's styled controls keep it): the
 * overlay's parent and views, whether the overlay is in compact mode, and its show/hide state
 * ([uxState]: 1 hiding the bars, 2 hidden, 3 showing animated). runnables.MultiActionRunnable
 * applies the compact mode to the views after a layout change.
 */
class PlayerControlState(val parentView: View) {
    /** The central controls (play/pause and seek buttons), shown only in compact mode. */
    var controlView: View? = null

    /** The time bar, whose bottom margin and scrubber follow the compact mode. */
    var timeBarView: View? = null

    /** True when the player is too narrow for the full controls. */
    var compactMode = false

    var uxState = 0
        private set

    /** Controls currently set to show; in compact mode some of them are hidden. */
    val shownViews = ArrayList<View>()

    fun setState(state: Int) {
        uxState = state
    }

    /** One frame of the controls' fade animation: the central controls take the animated alpha. */
    fun update(alpha: Float?) {
        val value = alpha ?: return
        controlView?.alpha = value
    }

    companion object {
        /** Media3's controls that give way in compact mode: the bottom bar and the skip buttons. */
        private val hiddenInCompactMode = setOf(
            "exo_bottom_bar", "exo_prev", "exo_next", "exo_rew", "exo_rew_with_amount",
            "exo_ffwd", "exo_ffwd_with_amount"
        )

        @JvmStatic
        fun isHiddenInCompactMode(view: View): Boolean {
            if (view.id == View.NO_ID) return false
            val name = runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()
            return name in hiddenInCompactMode
        }
    }
}
