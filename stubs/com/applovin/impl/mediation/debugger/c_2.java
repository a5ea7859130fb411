// Stand-in for an obfuscated AppLovin class (not served) into which R8 merged app callbacks:
// kind 9 reattaches the ruler's real scroll listener once the programmatic scroll has been delivered.
package com.applovin.impl.mediation.debugger;

import com.solrelix.croprotateperspectivelib.widgets.ScrollRulerView;

public class c_2 implements Runnable {
    private final Object target;
    private final int kind;

    public c_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 9) ScrollRulerView.restoreScrollListener((ScrollRulerView) target);
    }
}
