// Stand-in for the AppLovin MAX SDK (not served): ads pay nothing, so this is never called.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
