/*
 * Declares how a named method is invoked with parameters and a callback.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.List;

public interface MethodInvoker {

	Object invoke (String methodName, List<Object> params, ScriptCallback callback ) ;

}
