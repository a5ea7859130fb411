/*
 * Runnable that delivers a stored target, value and extra to one of two static calls chosen by
 * variant.
 */
package app.callbacks5;

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.mediation.MaxError;
import com.inmobi.media.Tk;
import com.inmobi.unifiedId.InMobiUnifiedIdInterface;

import org.json.JSONObject;

public final class ErrorNotifyTask implements Runnable {
    public final int variant;
    public final Object target;
    public final Object value;
    public final Object extra;

    public ErrorNotifyTask(Object target, Object value, Object extra, int variant) {
        this.variant = variant;
        this.target = target;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // The fields are copied to locals before the switch, and each branch casts them to the
        // types its call expects.
        int variant = this.variant;
        Object extra = this.extra;
        Object value = this.value;
        Object target = this.target;
        switch (variant) {
            case 0:
                // Variant 0 passes the unified-ID interface, a JSONObject and an Error to Tk.b.
                Tk.b((InMobiUnifiedIdInterface) target, (JSONObject) value, (Error) extra);
                return;
            // Any other variant passes the target, a String value and a MaxError to the static b
            // of MaxFullscreenAdImpl.b_2.
            default:
                MaxFullscreenAdImpl.b_2.b((MaxFullscreenAdImpl.b_2) target, (String) value, (MaxError) extra);
                return;
        }
    }
}
