/*
 * Defers one broadcast handled by CwClosure8, keeping the receiver, context and intent until
 * runTask passes them to CwClosure8.runFunction.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.content.Context;
import android.content.Intent;

/**
 * Wrapped in to a task.
 */
final class CwClosure8Task extends Task2 {
    private CwClosure8 owner;

    private Context context;

    private Intent intent;

    public CwClosure8Task(CwClosure8 owner, Context context, Intent intent) {
        this.owner = owner;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void runTask() {
        // The action, context, environment and argument list are read from the receiver at run
        // time.
        CwClosure8 receiver = owner;
        CwClosure8.runFunction(receiver, receiver.action, receiver.callContext, receiver.env,
                receiver.args, context, intent);
    }
}
