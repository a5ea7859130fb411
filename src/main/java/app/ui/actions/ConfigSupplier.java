/*
 * Kind 0 returns the current config held by the RemoteConfig singleton; any other kind does
 * nothing and returns Unit.
 */
package app.ui.actions;

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity;
import ai.photo.enhancer.photoclear.pages.a_splash.SplashActivity;

import app.avatar.repo.RemoteConfig;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ConfigSupplier implements Function0 {
    public final int kind;

    public ConfigSupplier(int p1) {
        this.kind = p1;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                int defaultFlag = AiPortraitResultActivity.DEFAULT_FLAG;
                // The config is fetched on each invoke, so every call reflects what RemoteConfig
                // holds at that moment.
                return RemoteConfig.instance.getInstance().getConfig();
            }
            default: {
                int initialState = SplashActivity.INITIAL_STATE;
                return Unit.INSTANCE;
            }
        }
    }
}
