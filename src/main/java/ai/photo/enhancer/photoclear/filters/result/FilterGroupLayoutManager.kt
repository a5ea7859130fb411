package ai.photo.enhancer.photoclear.filters.result

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Lays out the fixed rows of one filter group's result list. The rows always fit on the page, so
 * the list does not scroll along its orientation.
 */
class FilterGroupLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun canScrollVertically(): Boolean = false

    override fun canScrollHorizontally(): Boolean = false
}
