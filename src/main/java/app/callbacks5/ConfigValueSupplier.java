/*
 * Function0 that returns z5_2.C() for variant 0 and Unit.INSTANCE for every other variant.
 * Non-zero variants therefore do nothing and produce Kotlin's unit value.
 */
package app.callbacks5;

import com.inmobi.media.z5_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConfigValueSupplier implements Function0 {
    public final int variant;

    public ConfigValueSupplier(int variant) {
        this.variant = variant;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (variant) {
            case 0:
                return z5_2.C();
            default:
                return Unit.INSTANCE;
        }
    }
}
