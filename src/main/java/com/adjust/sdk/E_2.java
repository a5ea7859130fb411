/*
 * Wraps one of two deferred calls as a Runnable. The int code stored at construction selects the
 * call, and b and c are cast to that call's parameter types when run.
 */
package com.adjust.sdk;

import com.ironsource.ae_2;
import com.ironsource.ge_2;
import com.ironsource.pe_2;

public final class E_2 implements Runnable {
    public final Object b;
    public final Object c;
    public final int a_5;

    public E_2(int action, Object first, Object second) {
        this.a_5 = action;
        this.b = first;
        this.c = second;
    }

    @Override
    public final void run() {
        switch (this.a_5) {
            case 0:
                ((ActivityHandler) this.b).removeGlobalCallbackParameterI((String) this.c);
                return;
            default:
                pe_2.a.b((ae_2) this.b, (ge_2) this.c);
                return;
        }
    }
}
