// Stand-in for the Google Mobile Ads SDK (not served in a usable version).
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest() {}

    public static class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
