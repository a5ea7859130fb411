/*
 * Function0 that returns the result of the static j9_2.a() on each invoke.
 */
package app.callbacks5;

import com.inmobi.media.j9_2;

import kotlin.jvm.functions.Function0;

public final class ServiceInitSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return j9_2.a();
    }
}
