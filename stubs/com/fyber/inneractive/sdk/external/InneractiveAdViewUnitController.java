// Stand-in for the Fyber/DT Exchange SDK (not served): loads no ads; reached only through the ad-quality bridge.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdViewUnitController {

    public InneractiveAdSpot getAdSpot() { return null; }
}
