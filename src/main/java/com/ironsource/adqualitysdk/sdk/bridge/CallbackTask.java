package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.List;

final class CallbackTask extends Task2
{
    private List listArg;
    private Action action;
    private ScriptContext scriptContext;
    private CallContext internal;

    public CallbackTask(List listArg, Action action, CallContext internal, ScriptContext scriptContext)
    {
        this.listArg = listArg;
        this.action = action;
        this.internal = internal;
        this.scriptContext = scriptContext;
    }

    @Override
    public final void execute()
    {
        this.listArg.add(0, this);
        this.action.perform(this.internal, this.scriptContext, this.listArg);
        this.listArg.remove(0);
    }
}
