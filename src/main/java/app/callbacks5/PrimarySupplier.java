/*
 * Function0 returning Vi.b() for variant 0 and q6_2.c() for any other value. The variant is fixed
 * at construction, so an instance always calls the same method.
 */
package app.callbacks5;

import com.inmobi.media.Vi;
import com.inmobi.media.q6_2;

import kotlin.jvm.functions.Function0;

public final class PrimarySupplier implements Function0 {
    public final int variant;

    public PrimarySupplier(int variant) {
        this.variant = variant;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (variant) {
            case 0:
                return Vi.b();
            default:
                return q6_2.c();
        }
    }
}
