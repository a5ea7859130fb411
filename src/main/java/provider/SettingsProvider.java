/*
 * Function0 that returns the shared RemoteConfig instance's data, fetched again on each invoke.
 */
package provider;

import app.avatar.repo.RemoteConfig;

import kotlin.jvm.functions.Function0;

public final class SettingsProvider implements Function0 {
    @Override // Function0
    public final Object invoke() {
        return RemoteConfig.instance.getInstance().getData();
    }
}
