/*
 * Click listener whose only step reads RestoreResultActivity.DEFAULT_MODE into a local; the
 * clicked view is not used.
 */
package app.restore.result;

import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity;

import android.view.View;

public final class RestoreClickListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = RestoreResultActivity.DEFAULT_MODE;
    }
}
