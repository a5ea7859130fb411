/*
 * No-argument function that touches SplashActivity's static field and returns Kotlin's Unit.
 */
package app.splash;

import ai.photo.enhancer.photoclear.pages.a_splash.SplashActivity;

import kotlin.jvm.functions.Function0;

public final class UnitSupplier implements Function0 {
    @Override
    public final Object invoke() {
        int initialState = SplashActivity.INITIAL_STATE;
        return kotlin.Unit.INSTANCE;
    }
}
