package filterui

import ui.cover.FilterAdapter

/**
 * Attaches a selection listener to the adapter.
 */
internal class SetListenerAction : Function2<FilterAdapter, FilterAdapter.SelectionListener, Unit> {
    override fun invoke(adapter: FilterAdapter, listener: FilterAdapter.SelectionListener) {
        adapter.setSelectionListener(listener)
    }
}
