/*
 * A click listener whose onClick does nothing, so clicks have no effect.
 */
package app.beautify.panel;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v2) {
    }
}
