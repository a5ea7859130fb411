// Stand-in for an obfuscated ironSource class (not served) into which R8 merged an app callback:
// kind 1 hides the view (INVISIBLE, so the layout keeps its size), as the other pulse images are.
package com.ironsource;

import android.view.View;

public class Ug implements Runnable {
    private final View view;
    private final int kind;

    public Ug(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) view.setVisibility(View.INVISIBLE);
    }
}
