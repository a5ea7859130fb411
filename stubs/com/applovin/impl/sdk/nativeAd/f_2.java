// Stand-in for an obfuscated AppLovin class (not served) into which R8 merged app callbacks:
// kind 3 centres the ruler once it has been laid out.
package com.applovin.impl.sdk.nativeAd;

import com.solrelix.croprotateperspectivelib.widgets.ScrollRulerView;

public class f_2 implements Runnable {
    private final Object target;
    private final int kind;

    public f_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) ((ScrollRulerView) target).centerRuler(false);
    }
}
