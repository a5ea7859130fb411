/*
 * On each invoke, returns whatever data the RemoteConfig instance currently holds; nothing is
 * cached here.
 */
package provider;

import app.avatar.repo.RemoteConfig;

import kotlin.jvm.functions.Function0;

public final class VersionProvider implements Function0 {
    @Override // Function0
    public final Object invoke() {
        return RemoteConfig.instance.getInstance().getData();
    }
}
