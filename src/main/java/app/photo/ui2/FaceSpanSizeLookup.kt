/*
 * FaceFragment installs this on its two-column grid, so span size follows
 * ItemAdapter.getItemViewType at each position.
 */
package app.photo.ui2

import androidx.recyclerview.widget.GridLayoutManager
import app.facetemplate.ItemAdapter

/**
 * viewType 为 3 的条目占一列，其余条目占满一行（共 2 列）
 */
class FaceSpanSizeLookup(val adapter: ItemAdapter) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int = when (adapter.getItemViewType(position)) {
        3    -> 1
        else -> 2
    }
}
