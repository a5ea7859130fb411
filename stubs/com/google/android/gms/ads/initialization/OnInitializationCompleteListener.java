// Stand-in for the Google Mobile Ads SDK (not served in a usable version).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
