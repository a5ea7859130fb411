/*
 * Captures a boolean and passes it to trackMeasurementConsent on whichever ActivityHandler runs
 * it.
 */
package com.adjust.sdk;

public final class M_2 implements IRunActivityHandler {
    public final boolean a;

    public M_2(boolean value) {
        this.a = value;
    }

    @Override
    public final void run(ActivityHandler activityHandler) {
        activityHandler.trackMeasurementConsent(this.a);
    }
}
