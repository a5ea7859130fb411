/*
 * Runnable that holds one target object and an action code. Code 0 calls
 * setSendingReferrersAsNotSent on the default SharedPreferencesManager for a Context. Any other
 * code runs a GPUPixelRenderer's pending surface action and marks its surface as created.
 */
package com.adjust.sdk;

import android.content.Context;

import beautify.renderer.GPUPixelRenderer;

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
                SharedPreferencesManager.getDefaultInstance((Context) target).setSendingReferrersAsNotSent();
                return;
            default:
                GPUPixelRenderer gPUPixelRenderer = (GPUPixelRenderer) target;
                kotlin.jvm.functions.Function0<kotlin.Unit> function0 = gPUPixelRenderer.getPendingSurfaceAction();
                // The pending action may be null and is then skipped; setSurfaceCreated(true) runs
                // in either case, after the pending action.
                if (function0 != null) {
                    function0.invoke();
                }
                gPUPixelRenderer.setSurfaceCreated(true);
                return;
        }
    }
}
