/*
 * Runs a primary handler and, if it throws, runs a fallback handler that can see the thrown value
 * under a name taken from errorInfo. The primary gets a new RequestParams built from the incoming
 * one. The fallback gets one built from the error map together with the outer params. Any other
 * case ends in Result(null).
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.HashMap;

public final class TryCatchHandler extends RequestHandler {
    private LeafHandler fallback;
    private StringLiteralExpression errorInfo;
    private LeafHandler primary;

    public TryCatchHandler(LeafHandler primary, LeafHandler fallback, StringLiteralExpression errorInfo) {
        this.primary = primary;
        this.fallback = fallback;
        this.errorInfo = errorInfo;
    }

    @Override
    public final Result handle(RequestParams params, ScriptContext context) {
        try {
            // A null primary skips straight to Result(null); the catch covers any Throwable,
            // Errors included.
            if (null != this.primary) return this.primary.handle(new RequestParams(params), context);
        } catch (Throwable throwable) {
            // Without a fallback, the throwable is swallowed and Result(null) is returned.
            if (null != this.fallback) {
                HashMap<String, Object> errorParams = new HashMap<>();
                // With no errorInfo, the fallback still runs but with no error binding.
                if (null != this.errorInfo) errorParams.put(ScriptKeys.toKey(this.errorInfo.getValue()), throwable);
                return this.fallback.handle(new RequestParams(errorParams, params), context);
            }
        }
        return new Result(null);
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (null == object || getClass() != object.getClass()) return false;
        TryCatchHandler that = (TryCatchHandler) object;
        if (null != this.primary ? !this.primary.equals(that.primary) : null != that.primary) return false;
        if (null != this.fallback ? !this.fallback.equals(that.fallback) : null != that.fallback) return false;
        // Equal only when primary, fallback and errorInfo all match under null-safe comparison.
        return null != this.errorInfo ? this.errorInfo.equals(that.errorInfo) == true : null == that.errorInfo;
    }

    @Override
    public final int hashCode() {
        int result = (null != this.primary ? this.primary.hashCode() : 0);
        result = 31 * result + (null != this.fallback ? this.fallback.hashCode() : 0);
        result = 31 * result + (null != this.errorInfo ? this.errorInfo.hashCode() : 0);
        return result;
    }

}
