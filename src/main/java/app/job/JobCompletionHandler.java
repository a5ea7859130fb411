package app.job;

import app.functional.JobHandle;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument callback that receives a JobResult, cancels the job it holds, and then hands the
 * result to the emitter. The job is cancelled before the emitter sees the result.
 */
public final class JobCompletionHandler implements Function1 {
    public final JobHandle job;
    public final Nf.t_2 emitter;

    public JobCompletionHandler(JobHandle jobHandle, Nf.t_2 emitter) {
        this.job = jobHandle;
        this.emitter = emitter;
    }

    @Override
    public final Object invoke(Object obj) {
        final JobResult taskResult = (JobResult) obj;
        this.job.cancel(null);
        this.emitter.d(taskResult);
        return kotlin.Unit.INSTANCE;
    }

}
