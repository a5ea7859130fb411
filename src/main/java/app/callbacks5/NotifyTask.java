/*
 * Runnable that hands a stored target and value to one of three static calls picked by variant.
 */
package app.callbacks5;

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.na_2;
import com.ironsource.sdk.controller.v_2;

public final class NotifyTask implements Runnable {
    public final int variant;
    public final Object target;
    public final Object value;

    public NotifyTask(int variant, Object target, Object value) {
        this.variant = variant;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        // The fields are read into locals once and then cast in whichever branch runs.
        int variant = this.variant;
        Object target = this.target;
        Object value = this.value;
        switch (variant) {
            // Variant 0 passes AdMetaInfo to na_2.b, and variant 1 passes a String to
            // MaxFullscreenAdImpl.r.
            case 0:
                na_2.b((na_2) target, (AdMetaInfo) value);
                return;
            case 1:
                MaxFullscreenAdImpl.r((MaxFullscreenAdImpl) target, (String) value);
                return;
            // Any other variant passes a String to the static a of v_2.s_2.
            default:
                v_2.s_2.a((v_2.s_2) target, (String) value);
                return;
        }
    }
}
