/*
 * Task that calls register on its ScreenHandler's owner when executed.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

final class ScreenTask extends BaseTask {
    private ScreenHandler parent;

    public ScreenTask(ScreenHandler o) {
        parent = o;
    }

    @Override
    public final void execute() {
        parent.owner.register();
    }
}
