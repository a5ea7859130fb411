/*
 * No-argument function whose kind picks the result: kind 0 touches SplashActivity's static field
 * and returns Kotlin's Unit, and any other kind returns xi.a().
 */
package app.splash;

import ai.photo.enhancer.photoclear.pages.a_splash.SplashActivity;

import com.inmobi.media.xi;

import kotlin.jvm.functions.Function0;

public final class ProviderSupplier implements Function0 {
    public final int kind;

    public ProviderSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                int initialState = SplashActivity.INITIAL_STATE;
                return kotlin.Unit.INSTANCE;
            default:
                return xi.a();
        }
    }
}
