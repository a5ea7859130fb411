/*
 * Defers one of three calls, chosen by kind, so the call can be posted to a handler and run later.
 * The target and argument are cast to the types that branch expects, so a mismatched pair throws
 * ClassCastException only when run() executes.
 */
package app.callbacks4;

import app.functional.PendingContinuation;

import com.ironsource.Mf_2;
import com.ironsource.ua_2;
import com.ironsource.xa_2;

import kotlinutil.NoValue;

public final class SwitchTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public SwitchTaskRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Kind 0 resumes a pending continuation on the dispatcher with the unit value, kind 1
        // passes a string to a static call, and any other kind falls to the default branch.
        switch (this.kind) {
            default: {
                xa_2.m((xa_2)this.target, (ua_2)this.argument);
                return;
            }
            case 1: {
                Mf_2.g((Mf_2)this.target, (String)this.argument);
                return;
            }
            case 0: {
                NoValue unit = NoValue.INSTANCE;
                ((PendingContinuation) this.target).resumeOn((HandlerDispatcher) this.argument, unit);
                return;
            }
        }
    }
}
