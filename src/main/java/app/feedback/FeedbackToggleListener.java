package app.feedback;

import app.iap.ActivityHolder;
import app.reason.ReasonItem;

import ai.photo.enhancer.photoclear.pages.feedback.BaseFeedbackActivity;

import android.view.View;

/**
 * A click handler for one feedback reason row. When the form is enabled, it flips the reason's
 * selected flag and reports the row's adapter position and new state to the form. Through the
 * form's listener, it then marks the hosting feedback activity's text as edited. When the form is
 * disabled, a click changes nothing.
 */
public final class FeedbackToggleListener implements View.OnClickListener {
    public final FeedbackForm panel;
    public final ReasonItem option;
    public final FeedbackForm.OptionViewHolder itemOption;

    public FeedbackToggleListener(FeedbackForm forumForumListener, ReasonItem reason, FeedbackForm.OptionViewHolder option) {
        this.panel = forumForumListener;
        this.option = reason;
        this.itemOption = option;
    }

    @Override
    public final void onClick(View v2) {
        final FeedbackForm panel = this.panel;
        if (panel.isEnabled()) {
            boolean selected = option.getSelected();
            boolean bl2 = !selected;
            option.setSelected(bl2);
            panel.onOptionToggled(itemOption.getAdapterPosition(), bl2);
            final ActivityHolder activityHolder = panel.getListener();
            // Without a listener the toggle still happens; only the edited flag is skipped.
            if (activityHolder != null) {
                ((BaseFeedbackActivity) activityHolder.getSkuCallbackHolder()).setTextEdited(true);
            }
        }
    }
}
