/*
 * Runnable that runs one of two deferred calls chosen by variant. Variant 0 passes the target as a
 * Function1 and the value as an mh to mh.a. Any other variant calls f on the target, with the
 * value cast to a String.
 */
package app.callbacks5;

import com.inmobi.media.mh;
import com.my.target.lb_2;

import kotlin.jvm.functions.Function1;

public final class CallbackRunner implements Runnable {
    public final int variant;
    public final Object target;
    public final Object value;

    public CallbackRunner(int variant, Object target, Object value) {
        this.variant = variant;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0:
                mh.a((Function1) this.target, (mh) this.value);
                return;
            default:
                ((lb_2) this.target).f((String) this.value);
                return;
        }
    }
}
