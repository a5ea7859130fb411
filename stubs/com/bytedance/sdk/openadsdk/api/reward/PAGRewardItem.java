// Stand-in for the Pangle SDK (not served): no reward is ever granted.
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardItem {
    public int getRewardAmount() { return 0; }

    public String getRewardName() { return ""; }
}
