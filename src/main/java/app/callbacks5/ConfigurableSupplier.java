/*
 * Function0 whose invoke returns Tj.a() for variant 0, p6_2.a() for variant 1, and a newly built
 * OkHttpClient for any other variant.
 */
package app.callbacks5;

import com.inmobi.media.Tj;
import com.inmobi.media.p6_2;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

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
                // A new client is built on every invoke. Its connect, read and write timeouts are
                // 10 minutes each, and it retries on connection failure.
                okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
                TimeUnit timeUnit = TimeUnit.MINUTES;
                builder.connectTimeout(10L, timeUnit);
                builder.readTimeout(10L, timeUnit);
                builder.writeTimeout(10L, timeUnit);
                builder.retryOnConnectionFailure(true);
                return builder.build();
        }
    }
}
