// Stand-in for the Google Mobile Ads SDK (not served in a usable version): ads pay nothing, so no value is ever reported.
package com.google.android.gms.ads;

public class AdValue {
    public long getValueMicros() { return 0L; }

    public String getCurrencyCode() { return "USD"; }

    public int getPrecisionType() { return 0; }
}
