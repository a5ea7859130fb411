/*
 * Function0 returning Rg.f() for variant 0, an Integer resolved from the remote host config for
 * variant 1, and Unit.INSTANCE for any other variant.
 */
package app.callbacks5;

import com.inmobi.media.Rg;

import app.config2.RemoteHostDataProvider;

import core.AppContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MultiSupplier implements Function0 {
    public final int variant;

    public MultiSupplier(int variant) {
        this.variant = variant;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (variant) {
            case 0:
                return Rg.f();
            case 1:
                AppContext companion = AppContext.instance;
                // When no AppContext instance exists yet, variant 1 returns 0 without resolving
                // anything.
                int i = 0;
                if (companion != null) {
                    // read only for its class-initialization side effect
                    mf.l_2 delegate = RemoteHostDataProvider.delegate;
                    // Takes config key set 0 and resolves it against the app context to get the
                    // returned int.
                    i = RemoteHostDataProvider.ProviderFactory.getConfigKeys(0).resolve(companion);
                }
                return Integer.valueOf(i);
            default:
                return Unit.INSTANCE;
        }
    }
}
