/*
 * Defers one CwClosure2 action run: it holds the owner, the chosen action and the prepared
 * argument list, and runTask executes the action with the owner's call context and environment.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.List;

/**
 * Task that calls the action with arguments.
 */
final class CwClosure2Task extends Task2 {
    private CwClosure2 owner;

    private Action action;

    private List args;

    public CwClosure2Task(CwClosure2 owner, Action action, List list) {
        this.owner = owner;
        this.action = action;
        this.args = list;
    }

    @Override
    public final void runTask() {
        // Reads the context and environment from the owner at run time rather than copying them
        // when the task is created.
        Action target = action;
        CwClosure2 closure = this.owner;
        target.execute(closure.callContext, closure.env, args);
    }
}
