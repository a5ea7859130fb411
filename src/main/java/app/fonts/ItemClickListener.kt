package app.fonts

import android.view.View

class ItemClickListener(
    val adapter: FontListAdapter,
    val item: FontItem,
    val holder: FontListAdapter.ItemViewHolder
): View.OnClickListener {
    override fun onClick(view: View) {
        if (adapter.enabled) {
            val wasSelected = item.selected
            item.selected = !wasSelected
            val isSelectedNow = item.selected
            holder.titleView.apply {
                setSelected(isSelectedNow)
                adapter.loadTypefaces(this)
                typeface = if (wasSelected) adapter.normalTypeface else adapter.selectedTypeface
            }
            adapter.listener?.let { it.host.onSelectionChanged() }
        }
    }
}
