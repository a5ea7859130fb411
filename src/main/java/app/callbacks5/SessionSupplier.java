/*
 * Function0 that returns the result of the static y3_2.b() on each invoke.
 */
package app.callbacks5;

import com.inmobi.media.y3_2;

import kotlin.jvm.functions.Function0;

public final class SessionSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return y3_2.b();
    }
}
