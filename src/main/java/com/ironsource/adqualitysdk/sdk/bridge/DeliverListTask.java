/*
 * Posted task that forwards a given list, unchanged and by reference, to the items callback of the
 * ListQueryTask it wraps.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.List;

final class DeliverListTask extends Task2 {
    private ListQueryTask task;
    private List list;

    public DeliverListTask(ListQueryTask inner, List list) {
        task = inner;
        this.list = list;
    }

    @Override
    public final void execute() {
        task.callback.onItems(list);
    }
}
