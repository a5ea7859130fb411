/*
 * Click listener whose onClick has no visible effect; it only reads a constant from the result
 * share activity.
 */
package app.photo.actions;

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int rv = NewResultShareActivity.DEFAULT_FLAG;
    }

}
