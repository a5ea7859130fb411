// Stand-in for the Google Mobile Ads SDK (not served in a usable version): the status a finished start
// hands its listener.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
