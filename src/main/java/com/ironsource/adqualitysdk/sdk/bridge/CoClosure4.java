/*
 * A ScriptCallback that turns one script event into three dispatches to the owning ScriptContext:
 * one right away and two queued as AdRequest2 objects.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.List;

final class CoClosure4 implements ScriptCallback {
    final ScriptContext owner;

    public CoClosure4(ScriptContext scriptContext) {
        this.owner = scriptContext;
    }

    @Override
    public final void onEvent(final String str, final List<Object> list) {
        // The immediate dispatch passes true as the first flag; both queued dispatches pass false
        // there.
        ScriptContext.dispatchEvent(this.owner, str, true, false, list);
        ScriptContext scriptContext = this.owner;
        final String str2 = str;
        final List<Object> list2 = list;
        AdRequest2 plainRequest = new AdRequest2() {
            @Override
            public final void perform() {
                ScriptContext.dispatchEvent(owner, str2, false, false, list2);
            }
        };
        // This request is queued with false and dispatches with a second flag of false; the next
        // one is queued with true and dispatches with true, so each queue flag matches its
        // dispatch flag.
        ScriptContext.enqueueRequest(scriptContext, plainRequest, false);
        ScriptContext scriptContext2 = this.owner;
        final String str3 = str;
        final List<Object> list3 = list;
        AdRequest2 flaggedRequest = new AdRequest2() {
            @Override
            public final void perform() {
                ScriptContext.dispatchEvent(owner, str3, false, true, list3);
            }
        };
        ScriptContext.enqueueRequest(scriptContext2, flaggedRequest, true);
    }
}
