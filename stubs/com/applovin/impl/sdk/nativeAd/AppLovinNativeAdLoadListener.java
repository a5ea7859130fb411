// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): its members do nothing.
package com.applovin.impl.sdk.nativeAd;

public class AppLovinNativeAdLoadListener {
}
