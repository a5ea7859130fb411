// Stand-in for the AppLovin MAX SDK (not served): no reward is ever granted.
package com.applovin.mediation;

public interface MaxReward {
    String getLabel();
    int getAmount();
}
