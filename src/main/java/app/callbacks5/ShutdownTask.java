/*
 * Runnable that acts on its stored target by variant. Variant 0 passes the target to na_2.c. Any
 * other variant sets the target's player control state to 2. The target's type must match what the
 * variant casts it to.
 */
package app.callbacks5;

import com.inmobi.media.na_2;

import player.PlayerControlState;

public final class ShutdownTask implements Runnable {
    public final int variant;
    public final Object target;

    public ShutdownTask(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0:
                na_2.c((na_2) this.target);
                return;
            default:
                ((PlayerControlState) this.target).setState(2);
                return;
        }
    }
}
