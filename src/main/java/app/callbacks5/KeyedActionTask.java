/*
 * Runnable that passes a stored target, value and extra to one of three static methods picked by
 * variant.
 */
package app.callbacks5;

import com.applovin.impl.a5_2;
import com.applovin.impl.b5_2;
import com.applovin.impl.n5_2;
import com.applovin.impl.sdk.n_2;
import com.inmobi.media.xa_2;

public final class KeyedActionTask implements Runnable {
    public final int variant;
    public final Object target;
    public final Object value;
    public final Object extra;

    public KeyedActionTask(Object target, Object value, Object extra, int variant) {
        this.variant = variant;
        this.target = target;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0:
                // Variant 0 passes two Strings to xa_2.f, the value first and then the extra.
                xa_2.f((xa_2) this.target, (String) this.value, (String) this.extra);
                return;
            case 1:
                n5_2.e((n5_2) this.target, (b5_2) this.value, (a5_2.a_2) this.extra);
                return;
            default:
                // The value is cast to a Long object and not unboxed, so a null value reaches
                // n_2.a as null. The extra is passed without a cast.
                n_2.a((n_2) this.target, (Long) this.value, this.extra);
                return;
        }
    }
}
