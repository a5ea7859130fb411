// Stand-in for the ironSource Ad Quality SDK (not served): log levels, most to least quiet.
package com.ironsource.adqualitysdk.sdk;

public enum ISAdQualityLogLevel {
    NONE(0), ERROR(1), WARNING(2), INFO(3), DEBUG(4), VERBOSE(5);

    private final int value;

    ISAdQualityLogLevel(int value) { this.value = value; }

    public int getValue() { return value; }

    public boolean shouldPrintLog(ISAdQualityLogLevel level) { return value >= level.value; }
}
