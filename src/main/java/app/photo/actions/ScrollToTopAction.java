/*
 * Producer that jumps a grid list back to its first item and then posts a follow-up to the scroll
 * callback on the view's message queue.
 */
package app.photo.actions;

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity;
import functions.Producer;
import runnables.PostRunnable;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollToTopAction implements Producer {
    public final RecyclerView recyclerView;
    public final GridLayoutManager layoutManager;
    public final ScrollStateCallback scrollAction;

    public ScrollToTopAction(final RecyclerView recyclerView, final GridLayoutManager layoutManager, final ScrollStateCallback scrollAction) {
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.scrollAction = scrollAction;
    }

    @Override // functions.Producer
    public final Object invoke() {
        int rv = NewResultShareActivity.DEFAULT_FLAG;

        // Stopping any fling first keeps it from carrying the list away from the top after the
        // jump.
        this.recyclerView.stopScroll();
        // Offset 0 puts the first item's top flush with the list's top edge.
        layoutManager.scrollToPositionWithOffset(0, 0);
        // Returns the boolean from post, which is false when the runnable could not be queued.
        return recyclerView.post(new PostRunnable(scrollAction, 1));
    }
}
