/*
 * Deferred supplier that reads the "ei_pfc" int extra from the activity's launching intent, the
 * key ProcessStarter also writes, with 0 when absent.
 */
package app.process2;

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity;

import kotlin.jvm.functions.Function0;

public final class ProcessCodeProvider implements Function0 {
    public ProcessCodeProvider(NewProcessActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final java.lang.Object invoke() {
        return activity.getIntent().getIntExtra("ei_pfc", 0);
    }
    public final NewProcessActivity activity;
}
