/*
 * A click handler that deletes the photo at the holder's current adapter position from the
 * feedback activity's photo path list. It then refreshes the whole photo list and recomputes
 * whether the form can be submitted. Any throwable is logged instead of propagated. For example, a
 * holder no longer bound reports position -1, and the resulting remove failure is only logged.
 */
package app.feedback;

import ai.photo.enhancer.photoclear.pages.feedback.BaseFeedbackActivity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import log.LogUtil;

public final class FeedbackDeleteListener implements View.OnClickListener {
    public final FeedbackPanel panel;
    public final FeedbackPanel.ImageViewHolder item;

    public FeedbackDeleteListener(FeedbackPanel feedbackPanel, FeedbackPanel.ImageViewHolder holder) {
        this.panel = feedbackPanel;
        this.item = holder;
    }
    @Override
    public final void onClick(View v2) {
        final FeedbackPanel feedbackPanel = this.panel;
        final int adapterPosition = item.getAdapterPosition();
        final BaseFeedbackActivity activity = feedbackPanel.getActivity();
        try {
            // The path is removed first, so the adapter refresh and submit check below already see
            // the shorter list.
            activity.getPhotoPaths().remove(adapterPosition);
            final RecyclerView recyclerView = activity.getPhotoRecyclerView();
            if (recyclerView != null) {
                final RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            activity.updateSubmitState();
        } catch (Throwable e) {
            LogUtil.logError("bfaocdp", e);
        }
    }
}
