// Stand-in for the Google Mobile Ads SDK (not served in a usable version).
package com.google.android.gms.ads;

public class ResponseInfo {
    public String getMediationAdapterClassName() { return null; }

    public String getResponseId() { return null; }
}
