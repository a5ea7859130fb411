package com.adjust.sdk;

import android.content.Context;

import Bf.a_2;

import mf.x_2;

import beautify.renderer.GPUPixelRenderer;

/**
 * Runnable holding one target whose type depends on the action: a Context for 0, a
 * GPUPixelRenderer otherwise.
 */
public final class L_2 implements Runnable {
    public final Object b;
    public final int a;

    public L_2(Object target, int action) {
        this.a = action;
        this.b = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.a;
        Object target = this.b;
        switch (action) {
            case 0:
                AdjustInstance.c((Context) target);
                return;
            default:
                GPUPixelRenderer gPUPixelRenderer = (GPUPixelRenderer) target;
                // The pending action may be unset; it is invoked only when present.
                a_2<x_2> function0 = gPUPixelRenderer.pendingSurfaceAction;
                if (function0 != null) {
                    function0.invoke();
                }
                // Set after the pending action runs, so that action still sees surfaceCreated as
                // false.
                gPUPixelRenderer.surfaceCreated = true;
                return;
        }
    }
}
