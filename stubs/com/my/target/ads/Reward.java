// Stand-in for myTarget's (VK Ads, not served) reward of a rewarded ad: its type, "default" unless
// the slot names one.
package com.my.target.ads;

public final class Reward {
    public final String type;

    public Reward(String type) {
        this.type = type;
    }
}
