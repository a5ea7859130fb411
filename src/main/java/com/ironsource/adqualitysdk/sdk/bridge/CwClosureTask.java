/*
 * Defers one layout-change action of a CwClosure, running the owner's action with an argument list
 * that was already built when the event arrived.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.List;

/**
 * Task that calls the action of a {@link CwClosure}.
 */
final class CwClosureTask extends Task2 {
    private CwClosure owner;
    private List args;

    public CwClosureTask(CwClosure owner, List list) {
        this.owner = owner;
        this.args = list;
    }

    @Override
    public final void runTask() {
        // The call context and environment come from the owner at run time; only the argument list
        // was fixed when the task was created.
        CwClosure closure = owner;
        closure.action.execute(closure.callContext, closure.env, args);
    }
}
