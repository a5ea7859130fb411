/*
 * Runnable that forwards a stored target, value and extra to one of two static calls chosen by
 * variant.
 */
package app.callbacks5;

import com.applovin.impl.q2_2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;
import com.inmobi.media.l1_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ReviewTask implements Runnable {
    public final int variant;
    public final Object target;
    public final Object value;
    public final Object extra;

    public ReviewTask(Object target, Object value, Object extra, int variant) {
        this.variant = variant;
        this.target = target;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0:
                // Variant 0 passes the l1_2 target, a Function0 and a Function1 to l1_2.a.
                l1_2.a((l1_2) this.target, (Function0) this.value, (Function1) this.extra);
                return;
            // Any other variant passes the ad review listener, a String and the MaxAd to q2_2.Q.
            default:
                q2_2.Q((MaxAdReviewListener) this.target, (String) this.value, (MaxAd) this.extra);
                return;
        }
    }
}
