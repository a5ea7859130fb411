/*
 * Posted task that passes a fixed int, the store count taken by ResultTask, to that task's value
 * callback.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

final class DeliverIntTask extends Task2 {
    private ResultTask task;
    private int value;

    public DeliverIntTask(ResultTask resultTask, int n) {
        task = resultTask;
        value = n;
    }

    @Override
    public final void execute() {
        task.callback.onValue(value);
    }
}
