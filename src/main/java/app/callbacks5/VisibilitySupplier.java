/*
 * Function0 that returns the result of the static Jo.a() on each invoke.
 */
package app.callbacks5;

import com.inmobi.media.Jo;

import kotlin.jvm.functions.Function0;

public final class VisibilitySupplier implements Function0 {
    @Override
    public final Object invoke() {
        return Jo.a();
    }
}
