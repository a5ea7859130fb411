/*
 * Defers one action: kind 0 turns the welcome fragment's state off with applyState(false), and any
 * other kind passes the target to a static call. The target must match its kind's type or the cast
 * throws.
 */
package app.tasks3;

import com.ironsource.P2_2;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                P2_2.f((P2_2)this.target);
                return;
            }
            case 0: {
                ((WelcomeNativeFragment2)this.target).applyState(false);
                return;
            }
        }
    }
}
