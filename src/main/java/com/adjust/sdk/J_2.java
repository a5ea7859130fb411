/*
 * Runnable that performs one of three deferred calls, chosen by field a. b and c must hold the
 * types that branch casts them to, or run() throws ClassCastException.
 */
package com.adjust.sdk;

import android.media.metrics.NetworkEvent;

import com.ironsource.rb_2;

import m4.I0_2;

public final class J_2 implements Runnable {
    public final Object b;
    public final Object c;
    public final int a;

    public J_2(int action, Object first, Object second) {
        this.a = action;
        this.b = first;
        this.c = second;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                ((ActivityHandler) this.b).init((AdjustConfig) this.c);
                return;
            case 1:
                rb_2.d((rb_2) this.b, (Runnable) this.c);
                return;
            // Every code other than 0 and 1 reports c as a NetworkEvent through b's d field.
            default:
                NetworkEvent networkEvent = (NetworkEvent) this.c;
                ((I0_2) this.b).d.reportNetworkEvent(networkEvent);
                return;
        }
    }
}
