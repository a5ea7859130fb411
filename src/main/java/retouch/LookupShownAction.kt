package retouch

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity

/** Runs once the filter panel is shown: scrolls the filter list to the selected filter. */
class LookupShownAction(private val activity: PhotoEditActivity, private val id: Int) : () -> Unit {
    override fun invoke() {
        val position = activity.toolItems?.selectedPosition ?: -1
        if (position >= 0) {
            activity.filterRecycler?.scrollToPosition(position)
        }
    }
}
