/*
 * A Task2 with two ways to run. Built from a StringCallback, execute hands it the stored text.
 * Built from an Action, execute calls the action with the call context, the script context and its
 * argument list, with the task itself put in front of that list.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.List;

final class CallbackTask extends Task2
{
    private List listArg;
    private Action action;
    private ScriptContext scriptContext;
    private CallContext internal;
    /**
     * Only the StringCallback constructor sets this field, and execute tests it to choose its
     * path.
     */
    private StringCallback target;
    private String text;

    public CallbackTask(List listArg, Action action, CallContext internal, ScriptContext scriptContext)
    {
        this.listArg = listArg;
        this.action = action;
        this.internal = internal;
        this.scriptContext = scriptContext;
    }

    public CallbackTask(StringCallback callback, String unused, String value) {
        target = callback;
        text = value;
    }

    /**
     * This constructor keeps nothing from its argument.
     */
    public CallbackTask(StorageClient.CompletionCallback callback) {
    }

    @Override
    public final void execute()
    {
        // made with the string callback: hands it the text
        if (this.target != null) {
            target.onComplete(text);
            return;
        }
        // The task sits at index 0 only for the call and is removed afterwards, so the caller's
        // list ends as it began unless perform throws, in which case the entry stays.
        this.listArg.add(0, this);
        this.action.perform(this.internal, this.scriptContext, this.listArg);
        this.listArg.remove(0);
    }

    @Override
    public final void perform() {
    }
}
