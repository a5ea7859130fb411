/*
 * In a two-span grid, view types 15 and 17 take one span, so two fit in a row, and every other
 * type spans the full width.
 */
package app.filters

import androidx.recyclerview.widget.GridLayoutManager
import app.facetemplate.ItemAdapter

class SpanSizeLookup(
    private val adapter: ItemAdapter
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(
        adapterPosition: Int
    ): Int {
        val viewType = adapter.getItemViewType(adapterPosition)

        return if (viewType == 15 || viewType == 17) {
            1
        } else {
            2
        }
    }
}
