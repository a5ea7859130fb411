/*
 * On a change notification, asks the SdkCore singleton to load configuration for the owner's app
 * key.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

final class ConfigCallback implements Notifier {
    private ListenerOwner parent;
    public ConfigCallback(ListenerOwner o) {
        parent = o;
    }

    @Override
    public final void notifyChanged() {
        SdkCore.getInstance().loadConfig(LocalizedText.getAppKey(this.parent.owner));
    }
}
