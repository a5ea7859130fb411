/*
 * A ViewFilter that decides whether a view matches by running its Action on the context's state.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.View;

import java.util.Collections;

final class CoClosure9 implements ViewFilter {
    private ScriptContext context;
    private Action action;

    public CoClosure9(ScriptContext scriptContext, Action action2) {
        this.context = scriptContext;
        this.action = action2;
    }

    @Override
    public final boolean matches(View view) {
        // The view is wrapped in an immutable one-element list, and the action's result counts as
        // a match when isTruthy returns true.
        return this.action.apply(ScriptContext.stateOf(this.context), this.context, Collections.singletonList(view)).isTruthy();
    }
}
