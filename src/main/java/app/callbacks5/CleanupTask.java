/*
 * Runnable that passes its stored target to one static method picked by variant: l1_2.b for 0 and
 * b_2.c for any other value. The target must be of the class that the variant casts to, or run
 * throws ClassCastException.
 */
package app.callbacks5;

import com.inmobi.media.l1_2;
import com.ironsource.lifecycle.b_2;

public final class CleanupTask implements Runnable {
    public final int variant;
    public final Object target;

    public CleanupTask(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0:
                l1_2.b((l1_2) this.target);
                return;
            default:
                b_2.c((b_2) this.target);
                return;
        }
    }
}
