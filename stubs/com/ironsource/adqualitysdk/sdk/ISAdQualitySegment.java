// Stand-in for the ironSource Ad Quality SDK (not served): user segment values; -1 / null mean unset.
package com.ironsource.adqualitysdk.sdk;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ISAdQualitySegment {
    public String getName() { return null; }

    public int getAge() { return -1; }

    public String getGender() { return null; }

    public int getLevel() { return -1; }

    public AtomicBoolean getIsPaying() { return null; }

    public double getInAppPurchasesTotal() { return -1.0D; }

    public long getUserCreationDate() { return 0L; }

    public Map<String, String> getCustomData() { return new HashMap<>(); }
}
