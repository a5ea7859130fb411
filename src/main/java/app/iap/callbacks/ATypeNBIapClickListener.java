package app.iap.callbacks;

import android.view.View;

/**
 * Used where the click must be consumed but do nothing.
 */
public final class ATypeNBIapClickListener implements View.OnClickListener {
    public ATypeNBIapClickListener() {
    }

    @Override
    public final void onClick(View view) {
        // The click is consumed without any action.
    }
}
