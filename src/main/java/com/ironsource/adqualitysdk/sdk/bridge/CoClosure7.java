/*
 * A Task2 that hands its stored AdRequest2 to ThreadDispatcher.dispatch only when the task runs.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

final class CoClosure7 extends Task2 {
    private AdRequest2 request;

    public CoClosure7(AdRequest2 adRequest) {
        this.request = adRequest;
    }

    @Override
    public final void execute() {
        ThreadDispatcher.dispatch(this.request);
    }
}
