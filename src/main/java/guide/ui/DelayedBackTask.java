/*
 * Defers one of four actions until run, casting extra to the type the kind selects. Kind 0 scrolls
 * the guide pager back one full width and sets step 1. Kind 1 scrolls the avatar queue list when a
 * new process id is pending. Kind 2 calls Xn.c, and any other kind calls h_2.k.
 */
package guide.ui;

import ai.photo.enhancer.photoclear.pages.a_splash.guide.NewGuideCActivity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import avatar.queue.AiAvatarQueueFragment;

import com.inmobi.media.Xn;

/**
 * Runs the task selected by {@code kind} on {@code extra}.
 *
 */
public final class DelayedBackTask implements Runnable {

    public final Object extra;
    public final int kind;

    public DelayedBackTask(Object obj, int i) {
        this.kind = i;
        this.extra = obj;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                NewGuideCActivity activity = (NewGuideCActivity) extra;
                RecyclerView pagerList = activity.getPagerList();
                if (pagerList != null) {
                    // A negative width scrolls toward earlier pages by one pager width; when the
                    // pager is null the step is still set.
                    pagerList.smoothScrollBy(-pagerList.getWidth(), 0);
                }

                activity.setCurrentStep(1);
                return;
            }
            case 1: {
                AiAvatarQueueFragment fragment = (AiAvatarQueueFragment) extra;
                RecyclerView recyclerView = fragment.getRecyclerView();
                if (recyclerView != null) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // A layout manager of any other type gives null, and then the flag is left set
                    // and nothing is posted.
                    LinearLayoutManager linearLayoutManager = (layoutManager instanceof LinearLayoutManager) ? (LinearLayoutManager) layoutManager : null;
                    if (linearLayoutManager != null && fragment.getHasNewProcessId()) {
                        // The flag is cleared before posting, so a second run sees false and does
                        // not post another scroll for the same id.
                        fragment.setHasNewProcessId(false);
                        // The TextRunnable with mode 1 runs on the list's next message-queue pass,
                        // after the current one finishes.
                        recyclerView.post(new TextRunnable(linearLayoutManager, 1));
                    }
                }
                return;
            }
            case 2: {
                Xn xn = (Xn) extra;
                Xn.c(xn);
                return;
            }
            default: {
                com.applovin.impl.mediation.h_2 mediationTask = (com.applovin.impl.mediation.h_2) extra;
                com.applovin.impl.mediation.h_2.k(mediationTask);
                return;
            }
        }
    }
}
