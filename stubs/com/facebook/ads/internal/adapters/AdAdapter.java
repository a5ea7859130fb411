// Stand-in for the Meta Audience Network SDK (not served): loads no ads; reached only through the ad-quality bridge.
package com.facebook.ads.internal.adapters;

public class AdAdapter {

    public com.facebook.ads.internal.protocol.AdPlacementType getPlacementType() { return null; }
}
