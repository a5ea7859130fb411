package taskflow

import ads.model.Placement
import kotlinx.coroutines.CompletionHandler

/**
 * Runs when the job of task [id] ends (done, failed or cancelled): the processor forgets the job
 * but keeps [params] and the saved steps, so the task can still be restarted.
 */
class SubmitCompletionCallback(
    private val processor: MultiTaskProcessor,
    private val id: String,
    private val params: Placement
) : CompletionHandler {
    override fun invoke(cause: Throwable?) {
        processor.onJobCompleted(id, params)
    }
}
