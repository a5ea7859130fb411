// Stand-in for the ironSource Ad Quality SDK's public entry (not served).
package com.ironsource.adqualitysdk.sdk;

public final class IronSourceAdQuality {
    private IronSourceAdQuality() {}

    public static String getSDKVersion() { return "0.0.0"; }
}
