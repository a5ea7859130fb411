package provider;

import app.avatar.repo.RemoteConfig;

import Bf.a_2;

public final class VersionProvider implements a_2 {
    @Override // Bf.a_2
    public final Object invoke() {
        // Reads the current remote config data on each invoke.
        return RemoteConfig.instance.getInstance().getData();
    }
}
