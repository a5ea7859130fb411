/*
 * Function0 that returns the result of the static Je_2.c() on each invoke.
 */
package app.callbacks5;

import com.inmobi.media.Je_2;

import kotlin.jvm.functions.Function0;

public final class CachedValueSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return Je_2.c();
    }
}
