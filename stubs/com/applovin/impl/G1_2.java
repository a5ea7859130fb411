// Stand-in for an obfuscated AppLovin class (not served) into which R8 merged an app callback:
// kind 1 starts the list's smooth scroll back to the top unless the user cancelled it.
package com.applovin.impl;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Ref;

public class G1_2 implements Runnable {
    private final int kind;
    private final Object[] args;

    public G1_2(int kind, Object... args) {
        this.kind = kind;
        this.args = args;
    }

    @Override
    public void run() {
        if (kind != 1) return;
        Ref.BooleanRef canceled = (Ref.BooleanRef) args[1];
        if (canceled.element) return;
        RecyclerView.SmoothScroller scroller = (RecyclerView.SmoothScroller) args[2];
        RecyclerView.LayoutManager lm = (RecyclerView.LayoutManager) args[3];
        scroller.setTargetPosition(0);
        lm.startSmoothScroll(scroller);
    }
}
