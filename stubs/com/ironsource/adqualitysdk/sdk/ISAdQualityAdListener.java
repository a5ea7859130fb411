// Stand-in for the ironSource Ad Quality SDK (not served).
package com.ironsource.adqualitysdk.sdk;

public interface ISAdQualityAdListener {
    void adClosed(String adUnit, ISAdQualityAdType adType);

    void adDisplayed(String adUnit, ISAdQualityAdType adType);
}
