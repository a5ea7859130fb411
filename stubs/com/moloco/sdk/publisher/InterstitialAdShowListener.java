// Stand-in for the Moloco SDK (not served): loads no ads; reached only through the ad-quality bridge.
package com.moloco.sdk.publisher;

public class InterstitialAdShowListener {
}
