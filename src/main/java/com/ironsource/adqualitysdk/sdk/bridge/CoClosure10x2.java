/*
 * A Task2 that holds an owner, a name and a target list, and passes all three to
 * ScriptContext$10.notifyTargets when executed.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.List;

final class CoClosure10x2 extends Task2 {
    private ScriptContext$10 owner;
    private String name;
    private List targets;

    public CoClosure10x2(ScriptContext$10 scriptContext, String str, List list) {
        this.owner = scriptContext;
        this.name = str;
        this.targets = list;
    }

    /**
     * Lets the notification run later, on the thread that executes the task.
     */
    @Override
    public final void execute() {
        ScriptContext$10.notifyTargets(this.owner, this.name, this.targets);
    }
}
