// Stand-in for the Pangle SDK (not served): the app id and icon the SDK starts with.
package com.bytedance.sdk.openadsdk.api.init;

public final class PAGConfig {
    final String appId;
    final int appIcon;

    private PAGConfig(String appId, int appIcon) {
        this.appId = appId;
        this.appIcon = appIcon;
    }

    public static final class Builder {
        private String appId = "";
        private int appIcon;

        public Builder appId(String appId) { this.appId = appId; return this; }

        public Builder appIcon(int appIcon) { this.appIcon = appIcon; return this; }

        public PAGConfig build() { return new PAGConfig(appId, appIcon); }
    }
}
