// Stand-in for the Ogury SDK (not served): loads no ads; reached only through the ad-quality bridge.
package com.ogury.ad;

public class OguryInterstitialAdListener {
}
