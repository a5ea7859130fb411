// Stand-in for the Yandex Mobile Ads SDK (not served): loads no ads; reached only through the ad-quality bridge.
package com.monetization.ads.base.model.reward;

public class RewardData {
}
