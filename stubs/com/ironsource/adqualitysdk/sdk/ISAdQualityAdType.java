// Stand-in for the ironSource Ad Quality SDK (not served): ad types by their int value.
package com.ironsource.adqualitysdk.sdk;

public enum ISAdQualityAdType {
    UNKNOWN(-1), RICH_MEDIA(0), INTERSTITIAL(1), APP_OPEN(2), REWARDED_VIDEO(3), BANNER(4), NATIVE_AD(5);

    private final int value;

    ISAdQualityAdType(int value) { this.value = value; }

    public int getValue() { return value; }

    public static ISAdQualityAdType fromInt(int value) {
        for (ISAdQualityAdType t : values()) if (t.value == value) return t;
        return UNKNOWN;
    }
}
