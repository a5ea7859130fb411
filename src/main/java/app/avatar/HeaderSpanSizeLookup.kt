/*
 * Items of view type 0 take one of three grid columns; any other type, or no adapter, spans all
 * three.
 */
package app.avatar

import androidx.recyclerview.widget.GridLayoutManager

class HeaderSpanSizeLookup(private val fragment: ResultFragment) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val adapter = fragment.adapter
        val viewType = adapter?.getItemViewType(position)
        return if (viewType == null || viewType != 0) { 3 } else { 1 }
    }
}
