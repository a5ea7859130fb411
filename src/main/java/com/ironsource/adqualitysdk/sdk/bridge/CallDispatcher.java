/*
 * Declares a hook that routes a named call with its parameters.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.List;

public interface CallDispatcher {

	Object dispatch (CallContext callContext,
					 String methodName,
					 List<Object> params, ScriptContext context);

}
