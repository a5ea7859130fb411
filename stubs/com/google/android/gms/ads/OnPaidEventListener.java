// Stand-in for the Google Mobile Ads SDK (not served in a usable version).
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
