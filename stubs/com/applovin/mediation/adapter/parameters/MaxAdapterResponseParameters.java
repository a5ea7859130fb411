// Stand-in for the AppLovin MAX SDK (not served).
package com.applovin.mediation.adapter.parameters;

public interface MaxAdapterResponseParameters {
}
