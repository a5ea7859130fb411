/*
 * Bridge handler that takes a string argument from the call, stores it on the wrapped bridge, and
 * returns the bridge's value read back afterwards.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.List;

final class BaseBridgeSetterHandler implements BridgeBase.BridgeHandler {
    private BridgeBase bridge;

    public BaseBridgeSetterHandler(BridgeBase aMonkeyPatch) {
        super();
        this.bridge = aMonkeyPatch;
    }

    @Override
    public final Object handle(List <Object> pArgs, ScriptCallback pCallback) {
        String value = (String) BridgeBase.getArgument(pArgs, String.class);
        this.bridge.setValue(value);
        // The value is read after the store, so the reply reflects what was just set.
        return BridgeBase.getValue(this.bridge);
    }
}
