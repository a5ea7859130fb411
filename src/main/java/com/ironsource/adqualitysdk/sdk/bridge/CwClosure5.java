/*
 * Adapts an Action to the Callback interface, so invoking the callback runs the action with this
 * callback prepended to a stored argument list.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.List;

/**
 * Callback that runs an action with itself as the first argument.
 */
final class CwClosure5 implements Callback {
    private List args;

    private Action action;

    private CallContext callContext;

    private Environment2 env;

    public CwClosure5(List list, Action action, CallContext callContext, Environment2 env) {
        this.args = list;
        this.action = action;
        this.callContext = callContext;
        this.env = env;
    }

    @Override
    public final void invoke() {
        // The stored list is reused across calls: this callback is inserted at position 0 for the
        // call and removed afterward. If execute throws, the removal is skipped and the extra
        // element stays in the list.
        this.args.add(0, this);
        this.action.execute(this.callContext, this.env, this.args);
        this.args.remove(0);
    }
}
