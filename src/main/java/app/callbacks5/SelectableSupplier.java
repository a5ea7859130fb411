/*
 * Function0 returning Je_2.i() for variant 0 and yh.a() for any other value. The variant is fixed
 * at construction, so an instance always calls the same method.
 */
package app.callbacks5;

import com.inmobi.media.Je_2;
import com.inmobi.media.yh;

import kotlin.jvm.functions.Function0;

public final class SelectableSupplier implements Function0 {
    public final int variant;

    public SelectableSupplier(int variant) {
        this.variant = variant;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (variant) {
            case 0:
                return Je_2.i();
            default:
                return yh.a();
        }
    }
}
