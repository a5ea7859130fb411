// Stand-in for the ironSource mediation SDK (not served): loads no ads.
package com.ironsource.mediationsdk;

public final class IronSource {
    private IronSource() {}
}
