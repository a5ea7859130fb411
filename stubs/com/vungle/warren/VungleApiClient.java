// Stand-in for the Vungle (Liftoff) SDK (not served): loads no ads; reached only through the ad-quality bridge.
package com.vungle.warren;

public class VungleApiClient {
}
