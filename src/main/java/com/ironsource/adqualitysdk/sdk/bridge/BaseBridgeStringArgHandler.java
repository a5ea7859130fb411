/*
 * Bridge handler that passes the first call argument, cast to String, to BridgeBase.handleString
 * together with the wrapped bridge, and returns that result.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.List;

final class BaseBridgeStringArgHandler implements BridgeBase.BridgeHandler {
    private BridgeBase bridge;

    public BaseBridgeStringArgHandler(BridgeBase aMonkeyPatch) {
        super();
        this.bridge = aMonkeyPatch;
    }

    @Override
    public final Object handle(List <Object> pArgs, ScriptCallback pCallback) {
        // The argument list needs at least one element, and that element must be a String or null,
        // or the get or the cast throws.
        return BridgeBase.handleString(this.bridge, (String) pArgs.get(0));
    }
}
