/*
 * Ignores its argument, halts any scroll in progress on the filter list, then selects the tab at
 * the index fixed at construction.
 */
package app.filters;

import ai.photo.enhancer.photoclear.filters.FiltersListActivity;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class StopScrollAction implements Function1 {
    public final FiltersListActivity markSystemBarScrimDirty;
    public final int someField;

    public StopScrollAction(FiltersListActivity viewModel, int template) {

        this.markSystemBarScrimDirty = viewModel;
        this.someField = template;
    }

    @Override
    public final Object invoke(Object obj) {
        FiltersListActivity filtersActivity = markSystemBarScrimDirty;
        RecyclerView recyclerView = filtersActivity.recyclerView;
        if (recyclerView != null) {
            // Stopping first keeps a running fling from moving the list after the tab has been
            // chosen.
            recyclerView.stopScroll();
        }

        filtersActivity.selectTabAt(someField, true, true);
        return Unit.INSTANCE;
    }
}
