package app.home

import app.helper.TextFitUtil

class ItemUpdateTask(
    val f: HomeFragment,
) : AiToolsAdapter.ItemUpdateTask {
    override fun updateItems() {
        val loader = f.homeDataLoader
        // Resolves the lazy holder before the shared item size is read
        loader.value
        val itemSize = TextFitUtil.fittedTextSize
        // A NaN size means no measurement has been taken yet, so the row keeps its current height.
        if (itemSize.isNaN()) return
        // Only index 1 is rewritten, and only when it holds the horizontal tools entity; otherwise
        // nothing changes.
        val items = (f.homeItems.getOrNull(1) as? HomeAllToolsHorizontalEntity)
            ?.dataList ?: return
        val toolsEnt = f.defaultToolsState.value
            .setItems(items.map {
                loader.value
                it.copy(
                    textSize = TextFitUtil.fittedTextSize,
                )
            })
        // The rebuilt entity replaces the old one at the same index, and the adapter then gets the
        // whole list.
        f.homeItems[1] = toolsEnt
        f.homeAdapter?.notifyChanged(f.homeItems)
    }
}

/** The same tools row with [items] in place of its list. */
private fun HomeAllToolsHorizontalEntity.setItems(items: List<AiToolsEntity>) = copy(dataList = items)
