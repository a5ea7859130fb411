/*
 * Passes a click to the owner's secondary-click callback, reading the listener at click time and
 * ignoring the tap when none is set.
 */
package app.widget;

import android.view.View;

public final class NegativeClickListener implements View.OnClickListener {

    public final PreviewButtonView owner;

    public NegativeClickListener(PreviewButtonView owner) { this.owner = owner; }

    @Override
    public final void onClick(View v) {
        PreviewButtonView.PreviewButtonListener listener = owner.listener;
        if (listener != null) listener.onSecondaryClick();
    }
}
