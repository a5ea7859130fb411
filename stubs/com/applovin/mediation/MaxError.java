// Stand-in for the AppLovin MAX SDK (not served): the error every load reports.
package com.applovin.mediation;

public interface MaxError {
    int getCode();
    String getMessage();
}
