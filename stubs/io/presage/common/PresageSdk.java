// Stand-in for the Ogury Presage SDK (not served): loads no ads; reached only through the ad-quality bridge.
package io.presage.common;

public class PresageSdk {

    public static String getAdsSdkVersion() { return "0.0.0"; }
}
