// Stand-in for the ironSource Ad Quality SDK (not served).
package com.ironsource.adqualitysdk.sdk;

public enum ISAdQualityDeviceIdType { NONE, GAID }
