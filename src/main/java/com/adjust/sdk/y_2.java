/*
 * Runnable that carries three objects and an action code. Code 0 calls
 * verifyAndTrackPlayStorePurchase on an ActivityHandler with an AdjustEvent and an
 * OnPurchaseVerificationFinishedListener. Any other code hands all three objects to oe_2.d.b.
 */
package com.adjust.sdk;

import android.content.Context;

import com.ironsource.ae_2;
import com.ironsource.oe_2;

public final class y_2 implements Runnable {
    public final Object b;
    public final Object c;
    public final Object d_4;
    public final int a;

    public y_2(Object first, Object second, Object third, int action) {
        this.a = action;
        this.b = first;
        this.c = second;
        this.d_4 = third;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                ((ActivityHandler) this.b).verifyAndTrackPlayStorePurchase((AdjustEvent) this.c, (OnPurchaseVerificationFinishedListener) this.d_4);
                return;
            // Every non-zero code reaches this branch, so b, c and d_4 must then be an oe_2, a
            // Context and an ae_2.
            default:
                oe_2.d.b((oe_2) this.b, (Context) this.c, (ae_2) this.d_4);
                return;
        }
    }
}
