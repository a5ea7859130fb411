/*
 * Function0 returning Je_2.h() for variant 0 and gi.A() for any other variant. Every variant calls
 * a static method, and none returns Unit.
 */
package app.callbacks5;

import com.inmobi.media.Je_2;
import com.inmobi.media.gi;

import kotlin.jvm.functions.Function0;

public final class FallbackSupplier implements Function0 {
    public final int variant;

    public FallbackSupplier(int variant) {
        this.variant = variant;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (variant) {
            case 0:
                return Je_2.h();
            default:
                return gi.A();
        }
    }
}
