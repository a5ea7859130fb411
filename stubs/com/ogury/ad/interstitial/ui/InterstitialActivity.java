// Stand-in for the Ogury SDK (not served): loads no ads; reached only through the ad-quality bridge.
package com.ogury.ad.interstitial.ui;

public class InterstitialActivity extends android.app.Activity {
}
