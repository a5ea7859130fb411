/*
 * Bridges a BroadcastReceiver to a scripted Action. Each broadcast is combined with the stored
 * argument list as this receiver, the context and the intent. The action runs inside onReceive
 * when runDirectly is set; otherwise a CwClosure8Task is posted to ThreadDispatcher, and it later
 * calls runFunction with the same values.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Broadcast receiver that runs an action with the received context and intent.
 */
final class CwClosure8 extends BroadcastReceiver {
    private WebViewBindings bindings;

    /**
     * True runs the action synchronously within onReceive; false defers it through
     * ThreadDispatcher.
     */
    private boolean runDirectly;

    final Action action;

    final CallContext callContext;

    final Environment2 env;

    /**
     * Package-visible together with action, callContext and env so CwClosure8Task can pass them to
     * runFunction.
     */
    final List args;

    public CwClosure8(WebViewBindings bindings, boolean z, Action action, CallContext callContext,
            Environment2 env, List list) {
        this.bindings = bindings;
        this.runDirectly = z;
        this.action = action;
        this.callContext = callContext;
        this.env = env;
        this.args = list;
    }

    /**
     * Static form of the synchronous path in onReceive, used by CwClosure8Task so the deferred run
     * builds the argument list in the same order.
     */
    public static void runFunction(CwClosure8 receiver,
            Action action, CallContext callContext, Environment2 environment2,
            List list, Context context, Intent intent) {
        action.execute(callContext, environment2, WebViewBindings.buildArgList(list, new Object[]{receiver,
                context, intent}));
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (this.runDirectly) {
            this.action.execute(this.callContext, this.env,
                    WebViewBindings.buildArgList(this.args, new Object[]{this, context, intent}));
            return;
        }
        // Only the context and intent are captured; the action and arguments are read from this
        // receiver when the task runs.
        ThreadDispatcher.post(new CwClosure8Task(this, context, intent));
    }
}
