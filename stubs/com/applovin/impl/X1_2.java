// Stand-in for an obfuscated AppLovin class (not served) into which R8 merged app callbacks:
// kind 1 shows the target view with a fade once the dialog's content host has been laid out
// (without a host the caller shows it at once).
package com.applovin.impl;

import android.view.View;

public class X1_2 implements Runnable {
    private final int kind;
    private final View target;

    public X1_2(int kind, View animatedView, Object dialog, View host, View target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind != 1) return;
        target.setAlpha(0f);
        target.setVisibility(View.VISIBLE);
        target.animate().alpha(1f).setDuration(300L);
    }
}
