/*
 * Runnable that dispatches a stored target and value to one of four calls chosen by variant. Both
 * are cast to the types each call needs, so a pair built for one variant throws ClassCastException
 * under another.
 */
package app.callbacks5;

import com.adjust.sdk.ActivityHandler;
import com.adjust.sdk.AdjustEvent;
import com.applovin.impl.q2_2;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.inmobi.media.U2_2;
import com.inmobi.media.k3_2;
import com.ironsource.hb_2;
import com.unity3d.mediation.LevelPlayAdInfo;

public final class EventDispatchTask implements Runnable {
    public final int variant;
    public final Object target;
    public final Object value;

    public EventDispatchTask(int variant, Object target, Object value) {
        this.variant = variant;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0:
                k3_2.a((U2_2) this.target, (k3_2) this.value);
                return;
            case 1:
                ((ActivityHandler) this.target).trackEvent((AdjustEvent) this.value);
                return;
            case 2:
                q2_2.l((AppLovinAdDisplayListener) this.target, (AppLovinAd) this.value);
                return;
            // Variants outside 0 to 2 pass the LevelPlay ad info to hb_2.g.
            default:
                hb_2.g((hb_2) this.target, (LevelPlayAdInfo) this.value);
                return;
        }
    }
}
