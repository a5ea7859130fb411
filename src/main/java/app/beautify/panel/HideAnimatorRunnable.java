/*
 * Runs one of two deferred actions, picked by kind. Kind 0 hides a view and resets an animator's
 * alpha to 1. Any other kind passes both objects to a static call.
 */
package app.beautify.panel;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.ironsource.H9_2;
import com.ironsource.v9_2;

public final class HideAnimatorRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public HideAnimatorRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // The first object must be a View and the second a ViewPropertyAnimator, or the casts
            // throw.
            case 0: {
                ((View) first).setVisibility(View.GONE);
                ((ViewPropertyAnimator) second).alpha(1.f);
                break;
            }
            default: {
                v9_2.c((v9_2) first, (H9_2) second);
                break;
            }
        }
    }
}
