package photoeditor

import editor.step.EditStep
import kotlinx.coroutines.Job
import java.util.WeakHashMap

/** The background job (e.g. face detection) running for each edit step, so it can be cancelled. */
object EditStepJobs {
    private val jobs = WeakHashMap<EditStep, Job>()

    @Synchronized
    fun jobOf(step: EditStep): Job? = jobs[step]

    @Synchronized
    fun register(step: EditStep, job: Job) {
        jobs[step] = job
        job.invokeOnCompletion { synchronized(this) { if (jobs[step] === job) jobs.remove(step) } }
    }
}
