/*
 * Command that calls removeGlobalCallbackParametersI on the ActivityHandler handed to run.
 */
package com.adjust.sdk;

public final class g_2 implements IRunActivityHandler {
    @Override
    public final void run(ActivityHandler activityHandler) {
        activityHandler.removeGlobalCallbackParametersI();
    }
}
