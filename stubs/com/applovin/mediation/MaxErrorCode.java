// Stand-in for the AppLovin MAX SDK (not served): error codes.
package com.applovin.mediation;

public final class MaxErrorCode {
    public static final int NO_FILL = 204;
    public static final int UNSPECIFIED = -1;

    private MaxErrorCode() {}
}
