/*
 * Bridge handler that ignores its arguments and callback and answers every call with the target
 * object held by the wrapped bridge.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.List;

final class BaseBridgeObjectHandler implements BridgeBase.BridgeHandler {
    private BridgeBase bridge;

    public BaseBridgeObjectHandler(BridgeBase aMonkeyPatch) {
        super();
        this.bridge = aMonkeyPatch;
    }

    @Override
    public final Object handle(List <Object> pArgs, ScriptCallback pCallback) {
        return this.bridge.getTarget();
    }
}
