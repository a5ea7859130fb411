/*
 * Scrolls the filter list one step and keeps the activity's scrollY estimate in step with it. It
 * first takes the real offset from the RecyclerView and sets the adapter's scrollLocked flag. It
 * then either scrolls an attached child of view type 8 to the top or, when no such child is
 * attached, scrolls up or down by a fixed distance. The activity's scroll-to-top visibility is
 * refreshed last, from the updated scrollY.
 */
package app.filters;

import ai.photo.enhancer.photoclear.filters.FiltersListActivity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.facetemplate.ItemAdapter;

public final class ScrollRunnable implements Runnable {
    public final FiltersListActivity activity;
    public final RecyclerView recyclerView;
    public final int before;
    public final int index;

    public ScrollRunnable(FiltersListActivity viewModel, RecyclerView recyclerView, int before, int index) {

        this.activity = viewModel;
        this.recyclerView = recyclerView;
        this.before = before;
        this.index = index;
    }

    @Override
    public final void run() {
        int i3 = FiltersListActivity.DEFAULT_POSITION;
        RecyclerView recyclerView = this.recyclerView;
        // Resyncs scrollY with the list's actual offset, so the adjustments below start from a
        // measured value.
        int offset = recyclerView.computeVerticalScrollOffset();
        FiltersListActivity filtersActivity = activity;
        filtersActivity.scrollY = offset;
        ItemAdapter itemAdapter = filtersActivity.adapter;
        if (itemAdapter != null) {
            itemAdapter.scrollLocked = true;
        }

        // Find the first child whose view type is 8
        View view = null;
        for (int i = 0; i < recyclerView.getChildCount(); ++i) {
            View childView = recyclerView.getChildAt(i);
            // getChildAt returns null only for an index out of range, which the loop bound rules
            // out.
            if (childView == null) {
                throw new IndexOutOfBoundsException();
            } else {
                if (recyclerView.getChildViewHolder(childView).getItemViewType() == 8) {
                    view = childView;
                    break;
                }
            }
        }

        if (view != null) {
            // getTop is relative to the RecyclerView, so scrolling by it brings that child's top
            // edge to the top of the list. For a child at top 300, both the scroll and scrollY
            // grow by 300.
            recyclerView.smoothScrollBy(0, view.getTop());
            int scrollY = filtersActivity.scrollY;
            int top = view.getTop();
            filtersActivity.scrollY = scrollY + top;
        } else {
            int direction = before;
            int delta = index;
            // A before value of 1 scrolls down by index, and any other value scrolls up. For
            // example, an index of 120 gives +120 or -120.
            if (direction != 1) {
                delta = -delta;
            }

            recyclerView.smoothScrollBy(0, delta);
            filtersActivity.scrollY += delta;
        }

        filtersActivity.updateScrollTopVisibility();
    }

}
