/*
 * Runnable that replays one of three stored calls. The action code set at construction picks the
 * branch, and b and c are cast to that branch's parameter types.
 */
package com.adjust.sdk;

import com.applovin.impl.v1_2;
import com.ironsource.hb_2;

public final class d_2 implements Runnable {
    public final Object b;
    public final Object c;
    public final int a;

    public d_2(int action, Object first, Object second) {
        this.a = action;
        this.b = first;
        this.c = second;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                ((ActivityHandler) this.b).trackAdRevenue((AdjustAdRevenue) this.c);
                return;
            case 1:
                v1_2.m((com.applovin.impl.adview.g_2) this.b, (Runnable) this.c);
                return;
            // Codes other than 0 and 1 all arrive here, so c must be a String.
            default:
                hb_2.i((hb_2) this.b, (String) this.c);
                return;
        }
    }
}
