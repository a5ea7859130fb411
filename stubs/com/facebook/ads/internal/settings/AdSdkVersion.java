// Stand-in for the Meta Audience Network SDK (not served): loads no ads; reached only through the ad-quality bridge.
package com.facebook.ads.internal.settings;

public class AdSdkVersion {

    public static final String BUILD = "0.0.0";
}
