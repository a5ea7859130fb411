// Stand-in for the GDT (Tencent) ads SDK (not served): loads no ads; reached only through the ad-quality bridge.
package com.qq.e.ads.rewardvideo;

public class RewardVideoAD {
    public static class ADListenerAdapter {
    }

    public java.util.Map<String, String> getExts() { return new java.util.HashMap<>(); }

    public int getRewardAdType() { return 0; }
}
