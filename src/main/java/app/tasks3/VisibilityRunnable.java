/*
 * Kind 0 makes the welcome fragment's panel visible, while kinds 1, 2 and the default pass the
 * target to separate static calls. The target's type must match its kind or the cast throws.
 */
package app.tasks3;

import android.view.View;

import com.applovin.impl.c4_2;
import com.inmobi.media.Ik;
import com.inmobi.media.a2_2;

public final class VisibilityRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public VisibilityRunnable(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                c4_2.c((c4_2)this.target);
                return;
            }
            case 1: {
                Ik.a((Ik)this.target);
                return;
            }
            case 0: {
                View n = ((WelcomeNativeFragment2)this.target).getPanelView();
                // When the fragment has no panel view, nothing happens; otherwise the panel is set
                // to VISIBLE.
                if (n == null) return;
                n.setVisibility(0);
                return;
            }
            case 2: {
                a2_2.c((a2_2)this.target);
                return;
            }
        }
    }
}
