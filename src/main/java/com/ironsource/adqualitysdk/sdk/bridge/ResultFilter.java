/*
 * A ResultMatcher used by InvokeFunctions.findFirst: each FieldAccessor the cache offers is tested
 * by the query's condition, together with the stored call context, script context and argument
 * list.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.List;

final class ResultFilter implements ResultMatcher
{
    private Query query;
    private CallContext callContext;
    private ScriptContext apiContext;
    private List arguments;

    /**
     * All four values are stored as given and reused for every accessor tested, so later changes
     * to the argument list show up in later matches.
     */
    public ResultFilter(Query query, CallContext callContext, ScriptContext apiContext, List arguments)
    {
        this.query = query;
        this.callContext = callContext;
        this.apiContext = apiContext;
        this.arguments = arguments;
    }

    @Override
    public final boolean matches(FieldAccessor accessor)
    {
        return this.query.getCondition().evaluate(accessor, this.callContext, this.apiContext, this.arguments);
    }
}
