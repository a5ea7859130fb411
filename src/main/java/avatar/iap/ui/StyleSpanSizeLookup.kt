/*
 * Gives style rows (view type 0) one of three grid spans, and every other row, or any row while
 * the adapter is null, the full width of 3.
 */
package avatar.iap.ui

import androidx.recyclerview.widget.GridLayoutManager

class StyleSpanSizeLookup(
    val owner: StylePickerDialog
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        return if (owner.adapter?.getItemViewType(position) == 0) 1 else 3
    }
}
