/*
 * Base for executable steps; handle runs one with params and context.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

public abstract class RequestHandler {
    public abstract Result handle(RequestParams params, ScriptContext context);
}
