/*
 * Two-way Runnable. Code 0 calls isEnabled on the ActivityHandler in b, passing the
 * OnIsEnabledListener in c. Any other code passes b and c to i8_2.f.
 */
package com.adjust.sdk;

import com.applovin.impl.i8_2;

public final class j_2 implements Runnable {
    public final Object b;
    public final Object c;
    public final int a;

    public j_2(int action, Object first, Object second) {
        this.a = action;
        this.b = first;
        this.c = second;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                ((ActivityHandler) this.b).isEnabled((OnIsEnabledListener) this.c);
                return;
            default:
                i8_2.f((i8_2) this.b, (String) this.c);
                return;
        }
    }
}
