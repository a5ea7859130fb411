// Stand-in for the Meta Audience Network SDK (not served): loads no ads; reached only through the ad-quality bridge.
package com.facebook.ads;

public class AdView {

    public String getPlacementId() { return ""; }

    public void setAdListener(AdListener listener) {}
}
