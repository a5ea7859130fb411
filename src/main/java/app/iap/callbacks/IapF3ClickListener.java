package app.iap.callbacks;

import android.view.View;

/**
 * Used where the click must be consumed but do nothing.
 */
public final class IapF3ClickListener implements View.OnClickListener {
    public IapF3ClickListener() {
    }

    @Override
    public final void onClick(View view) {
        // The click is consumed without any action.
    }
}
