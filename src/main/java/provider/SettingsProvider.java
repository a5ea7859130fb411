package provider;

import app.avatar.repo.RemoteConfig;

import Bf.a_2;

public final class SettingsProvider implements a_2 {
    @Override // Bf.a_2
    public final Object invoke() {
        // Returns the current remote config data; nothing is cached.
        return RemoteConfig.instance.getInstance().getData();
    }
}
