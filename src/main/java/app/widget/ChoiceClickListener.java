/*
 * One listener class serves both buttons of a preview button view. The confirmed flag, set at
 * construction, decides whether a tap calls the owner's primary or secondary callback.
 */
package app.widget;

import android.view.View;

public final class ChoiceClickListener implements View.OnClickListener {

    public final boolean confirmed;
    public final PreviewButtonView owner;

    public ChoiceClickListener(boolean confirmed, PreviewButtonView owner) {
        this.confirmed = confirmed;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (confirmed) {
            // The listener is read at click time, so a listener set or cleared later still
            // applies; when it is null, the tap is ignored.
            PreviewButtonView.PreviewButtonListener listener = owner.listener;
            if (listener != null) listener.onPrimaryClick();
        } else {
            PreviewButtonView.PreviewButtonListener listener = owner.listener;
            if (listener != null) listener.onSecondaryClick();
        }
    }
}
