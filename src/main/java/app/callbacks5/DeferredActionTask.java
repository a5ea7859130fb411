/*
 * Runnable that stores a target, a value and an extra and, on run, feeds all three to one static
 * method chosen by variant. The constructor takes the variant last.
 */
package app.callbacks5;

import ai.photo.enhancer.photoclear.beautylib.strategy.AbBeautifyProcessingStrategy;

import com.inmobi.media.gi;
import com.inmobi.media.xa_2;

import kotlin.jvm.functions.Function1;

public final class DeferredActionTask implements Runnable {
    public final int variant;
    public final Object target;
    public final Object value;
    public final Object extra;

    public DeferredActionTask(Object target, Object value, Object extra, int variant) {
        this.variant = variant;
        this.target = target;
        this.value = value;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (variant) {
            case 0:
                // Variant 0 calls xa_2.a with the target as gi, the value as xa_2 and the extra as
                // a String.
                xa_2.a((gi) this.target, (xa_2) this.value, (String) this.extra);
                return;
            // Any other variant runs processWithCallback on the beauty strategy target, with the
            // value as its BeautyContext and the extra as the Function1 callback.
            default:
                AbBeautifyProcessingStrategy.processWithCallback((AbBeautifyProcessingStrategy) this.target, (AbBeautifyProcessingStrategy.BeautyContext) this.value, (Function1) this.extra);
                return;
        }
    }
}
