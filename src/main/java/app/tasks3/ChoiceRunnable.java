/*
 * Kind 0 turns the welcome fragment's state on unless it is suppressed. Kinds 1, 2 and the default
 * each hand the target to a different static call.
 */
package app.tasks3;

import com.applovin.impl.c4_2;
import com.inmobi.media.a2_2;
import com.ironsource.P2_2;

/*
Runs one of several deferred actions on the target; kind selects which one.
*/
public final class ChoiceRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ChoiceRunnable(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                P2_2.e((P2_2)this.target);
                return;
            }
            case 1: {
                a2_2.f((a2_2)this.target);
                return;
            }
            case 2: {
                c4_2.d((c4_2)this.target);
                return;
            }
            case 0: {
                // Suppression is checked when the runnable runs, not when it is created, so a
                // fragment suppressed while this task waits in a queue is left unchanged.
                if (((WelcomeNativeFragment2)this.target).getSuppressed()) return;
                ((WelcomeNativeFragment2)this.target).applyState(true);
                return;
            }
        }
    }
}
