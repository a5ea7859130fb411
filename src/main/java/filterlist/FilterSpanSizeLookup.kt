package filterlist

import androidx.recyclerview.widget.GridLayoutManager
import app.facetemplate.ItemAdapter

/**
 * Two-column filter grid: the filter cells (view types 15 and 17) take one column each, every
 * other row (titles, headers, empty states) spans the whole width.
 */
class FilterSpanSizeLookup(private val adapter: ItemAdapter) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        if (position !in 0 until adapter.itemCount) return 2
        return when (adapter.getItemViewType(position)) {
            15, 17 -> 1
            else -> 2
        }
    }
}
