/*
 * Defers one of three calls until run(): the constructor stores an action code plus two untyped
 * objects, and run() casts them to the types that action needs before passing them on. A
 * mismatched pairing throws ClassCastException.
 */
package app.callbacks5;

import android.content.Context;
import android.content.Intent;

import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.impl.sdk.ad.b_2;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.inmobi.media.Oj;
import com.my.target.h6_2;

public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final Object argument;
    public final int action;

    public DispatchRunnable(int action, Object target, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                Oj.a((Intent) this.target, (Context) this.argument);
                return;
            case 1:
                AppLovinAdServiceImpl.e((AppLovinAdLoadListener) this.target, (b_2) this.argument);
                return;
            // Any action other than 0 or 1, including negatives, lands here and treats target as
            // h6_2.
            default:
                ((h6_2) this.target).a((Context) this.argument);
                return;
        }
    }
}
