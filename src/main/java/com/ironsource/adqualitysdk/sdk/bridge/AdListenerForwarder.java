/*
 * Relays ad displayed and closed events, with their ad unit and type, to the ad listener held by
 * the owning LocalizedText.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import com.ironsource.adqualitysdk.sdk.ISAdQualityAdListener;
import com.ironsource.adqualitysdk.sdk.ISAdQualityAdType;

final class AdListenerForwarder implements ISAdQualityAdListener {
    private ListenerOwner parent;
    public AdListenerForwarder(ListenerOwner o) {
        parent = o;
    }

    @Override
    public final void adClosed(String adUnit, ISAdQualityAdType adType) {
        // While no listener is set, the event is dropped without error. Otherwise the listener is
        // looked up a second time for the call itself.
        if (LocalizedText.getAdListener(this.parent.owner) != null) {
            LocalizedText.getAdListener(this.parent.owner).adClosed(adUnit, adType);
        }
    }

    @Override
    public final void adDisplayed(String adUnit, ISAdQualityAdType adType) {
        if (LocalizedText.getAdListener(this.parent.owner) != null) {
            LocalizedText.getAdListener(this.parent.owner).adDisplayed(adUnit, adType);
        }
    }
}
