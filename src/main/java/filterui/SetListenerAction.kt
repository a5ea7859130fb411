/*
 * Assigns the given listener to the adapter; used through ifBothNonNull, so both are present.
 */
package filterui

import ui.cover.StencilAdapter as FilterAdapter

internal class SetListenerAction : Function2<FilterAdapter, FilterAdapter.Listener, Unit> {
    override fun invoke(adapter: FilterAdapter, listener: FilterAdapter.Listener) {
        adapter.listener = listener
    }
}
