// Stand-in for the FiveAd SDK (not served): loads no ads; reached only through the ad-quality bridge.
package com.five_corp.ad;

public class FiveAd {

    public static FiveAd getSingleton() { return null; }

    public static String getSdkSemanticVersion() { return "0.0.0"; }
}
