/*
 * Runs one of three posted UI tasks on the object it holds, chosen by $tag. Tag 0 realigns the
 * filter list activity's selected tab with the list position and then scrolls to the current tag.
 * Tag 1 collapses a toolbar's action view, and any other tag hands the object to
 * com.ironsource.B_2.f.
 */
package app.filters;

import ai.photo.enhancer.photoclear.filters.FiltersListActivity;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.facetemplate.ItemAdapter;

public final class LayoutRunnable implements Runnable {
    public final int $tag;
    /**
     * The runtime type of this object must match the branch: FiltersListActivity for tag 0,
     * Toolbar for tag 1 and com.ironsource.B_2 otherwise. A mismatch makes run throw
     * ClassCastException.
     */
    public final Object markSystemBarScrimDirty;

    public LayoutRunnable(Object markSystemBarScrimDirty, int tag) {
        this.$tag = tag;

        this.markSystemBarScrimDirty = markSystemBarScrimDirty;
    }

    @Override
    public final void run() {
        switch ($tag) {
            case 0: {
                FiltersListActivity filtersActivity = (FiltersListActivity) this.markSystemBarScrimDirty;

                ItemAdapter itemAdapter = filtersActivity.adapter;
                RecyclerView recyclerView = filtersActivity.recyclerView;

                GridLayoutManager layoutManager = null;

                RecyclerView.LayoutManager oLayoutManager;
                if (recyclerView != null) {
                    oLayoutManager = recyclerView.getLayoutManager();
                } else {
                    oLayoutManager = null;
                }

                // Only a GridLayoutManager is passed on. A missing RecyclerView or any other kind
                // of layout manager yields null for syncTabWithScroll.
                if (oLayoutManager instanceof GridLayoutManager) {
                    layoutManager = (GridLayoutManager) oLayoutManager;
                }

                filtersActivity.syncTabWithScroll(itemAdapter, layoutManager);
                // getCurrentTag is read only after syncTabWithScroll has returned.
                filtersActivity.scrollToTag(filtersActivity.tagState.getCurrentTag());

                return;
            }
            case 1: {
                ((Toolbar) this.markSystemBarScrimDirty).collapseActionView();
                return;
            }
            default: {
                com.ironsource.B_2 b = ((com.ironsource.B_2) this.markSystemBarScrimDirty);
                com.ironsource.B_2.f(b);
                return;
            }
        }
    }
}
