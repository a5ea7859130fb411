/*
 * Routes init success and failure callbacks to the static LocalizedText handlers for the owning
 * instance. The error code and message pass through unchanged.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitListener;

final class InitListenerForwarder implements ISAdQualityInitListener {
    private ListenerOwner parent;
    public InitListenerForwarder(ListenerOwner o) {
        parent = o;
    }

    @Override
    public final void adQualitySdkInitFailed(ISAdQualityInitError errorCode, String error) {
        LocalizedText.notifyInitFailed(this.parent.owner, errorCode, error);
    }

    @Override
    public final void adQualitySdkInitSuccess() {
        LocalizedText.notifyInitSuccess(this.parent.owner);
    }
}
