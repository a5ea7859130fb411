// Stand-in for an obfuscated AppLovin class (not served) into which R8 merged an app callback:
// kind 1 removes the finished scroll listener from its list.
package com.applovin.impl;

import androidx.recyclerview.widget.RecyclerView;

public class H1_2 implements Runnable {
    private final int kind;
    private final Object view;
    private final Object listener;

    public H1_2(int kind, Object view, Object listener) {
        this.kind = kind;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (kind == 1 && view instanceof RecyclerView && listener instanceof RecyclerView.OnScrollListener) {
            ((RecyclerView) view).removeOnScrollListener((RecyclerView.OnScrollListener) listener);
        }
    }
}
