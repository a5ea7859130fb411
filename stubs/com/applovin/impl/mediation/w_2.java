// Stand-in for an obfuscated AppLovin class (not served) into which R8 merged app callbacks:
// kind 2 scrolls the page, after the keyboard padding has been laid out, so the list is in view.
package com.applovin.impl.mediation;

import android.graphics.Rect;
import android.view.View;
import androidx.core.widget.NestedScrollView;

public class w_2 implements Runnable {
    private final View list;
    private final NestedScrollView scroll;
    private final int kind;

    public w_2(Object owner, View list, NestedScrollView scroll, int kind) {
        this.list = list;
        this.scroll = scroll;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 2) return;
        Rect rect = new Rect();
        list.getDrawingRect(rect);
        scroll.offsetDescendantRectToMyCoords(list, rect);
        scroll.requestChildRectangleOnScreen(list, rect, false);
    }
}
