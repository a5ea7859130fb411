/*
 * Runnable that defers one of three calls. Code 0 passes an AdjustThirdPartySharing to
 * trackThirdPartySharing on an ActivityHandler. Code 1 hands a Context and a String to k7_2.c.
 * Every other code hands a native-ad load listener and an AppLovinError to q2_2.F.
 */
package com.adjust.sdk;

import android.content.Context;

import com.applovin.impl.k7_2;
import com.applovin.impl.q2_2;
import com.applovin.impl.sdk.AppLovinError;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdLoadListener;

public final class r_2 implements Runnable {
    public final Object b;
    public final Object c;
    public final int a;

    public r_2(int action, Object first, Object second) {
        this.a = action;
        this.b = first;
        this.c = second;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                ((ActivityHandler) this.b).trackThirdPartySharing((AdjustThirdPartySharing) this.c);
                return;
            case 1:
                k7_2.c((Context) this.b, (String) this.c);
                return;
            default:
                q2_2.F((AppLovinNativeAdLoadListener) this.b, (AppLovinError) this.c);
                return;
        }
    }
}
