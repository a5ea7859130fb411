// Stand-in for the Fyber/DT Exchange SDK (not served): loads no ads; reached only through the ad-quality bridge.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdSpot {

    public com.fyber.inneractive.sdk.c.f_2 getAdContent() { return null; }

    public InneractiveAdRequest getCurrentProcessedRequest() { return null; }

    public InneractiveUnitController getSelectedUnitController() { return null; }
}
