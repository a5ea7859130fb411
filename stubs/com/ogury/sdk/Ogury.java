// Stand-in for the Ogury SDK (not served): loads no ads; reached only through the ad-quality bridge.
package com.ogury.sdk;

public class Ogury {

    public static String getSdkVersion() { return "0.0.0"; }
}
