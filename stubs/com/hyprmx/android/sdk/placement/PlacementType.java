// Stand-in for the HyprMX SDK (not served): loads no ads; reached only through the ad-quality bridge.
package com.hyprmx.android.sdk.placement;

public class PlacementType {
}
