/*
 * Command that passes its stored boolean, together with the ActivityHandler it runs on, to the
 * static ActivityHandler.L.
 */
package com.adjust.sdk;

public final class u_2 implements IRunActivityHandler {
    public final boolean a;

    public u_2(boolean value) {
        this.a = value;
    }

    @Override
    public final void run(ActivityHandler activityHandler) {
        ActivityHandler.L(activityHandler, this.a);
    }
}
