/*
 * Resumes a coroutine with a task's string result. A failed task, or a result read that throws,
 * yields an empty string instead of an exception.
 */
package app.iap2

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class TaskCompleteCallback<TResult>(val continuation: Continuation<String>) :
    OnCompleteListener<String> {

    override fun onComplete(task: Task<String>) {
        if (task.isSuccessful) {
            try {
                // A successful task with a null result also resumes with an empty string.
                val token = task.result?.toString() ?: ""
                continuation.resume(token)
            } catch (e: Exception) {
                continuation.resume("")
            }
        } else {
            continuation.resume("")
        }
    }
}
