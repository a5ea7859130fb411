/*
 * Posted task that hands a new, empty ArrayList to the items callback of the wrapped
 * ListQueryTask.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.ArrayList;

final class DeliverEmptyListTask extends Task2 {
    private ListQueryTask task;

    public DeliverEmptyListTask(ListQueryTask inner) {
        task = inner;
    }

    @Override
    public final void execute() {
        task.callback.onItems(new ArrayList<>());
    }
}
