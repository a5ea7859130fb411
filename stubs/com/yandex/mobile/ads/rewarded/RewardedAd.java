// Stand-in for the Yandex Mobile Ads SDK (not served): loads no ads; reached only through the ad-quality bridge.
package com.yandex.mobile.ads.rewarded;

public class RewardedAd {

    public com.yandex.mobile.ads.common.AdInfo getInfo() { return null; }

    public void setAdEventListener(RewardedAdEventListener listener) {}
}
