/*
 * Function0 whose invoke returns the result of the static K2_2.b(), keeping no state.
 */
package app.callbacks5;

import com.inmobi.media.K2_2;

import kotlin.jvm.functions.Function0;

public final class AdapterSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return K2_2.b();
    }
}
