// Stand-in for the AppLovin MAX SDK (not served): loads no ads, so no MaxAd ever exists.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();
    double getRevenue();
    String getRevenuePrecision();
    String getNetworkName();
    String getPlacement();
    MaxAdFormat getFormat();
}
