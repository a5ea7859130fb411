package app.callbacks5;

import com.inmobi.media.Tj;
import com.inmobi.media.p6_2;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

/**
 * Three suppliers; the last builds a new client object on every invoke.
 */
public final class ConfigurableSupplier implements Function0 {
    public final int variant;

    public ConfigurableSupplier(int variant) {
        this.variant = variant;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (variant) {
            case 0:
                return Tj.a();
            case 1:
                return p6_2.a();
            default:
                sg.w_2.a_2 builder = new sg.w_2.a_2();
                TimeUnit timeUnit = TimeUnit.MINUTES;
                // All three timeouts are 10 minutes, the same value for each setting.
                builder.a(10L, timeUnit);
                builder.b(10L, timeUnit);
                builder.c(10L, timeUnit);
                builder.f = true;
                // A new instance is built per call, so callers wanting sharing must cache it.
                return new sg.w_2(builder);
        }
    }
}
