/*
 * Completes the coroutine suspended in FCMHelper.fetchFcmToken from a Firebase token task,
 * resuming it at most once through the BooleanRef shared for that call.
 */
package fcm

import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Ref

class TokenTaskListener<TResult>(
    private val notify: Ref.BooleanRef,
    private val it: Continuation<String>
) : OnCompleteListener<TResult> {
    override fun onComplete(task: Task<TResult>) {
        if (task.isSuccessful) {
            try {
                // A null result becomes "", which callers treat as an error. A non-String result
                // throws ClassCastException and lands in the catch below.
                val value = task.result as String? ?: ""
                if (!notify.element) {
                    notify.element = true
                    EventLogger.logEvent("stencil_config", "fcm_get_token_success", AnalyticsLogger.debugEnabled)
                    it.resume(value)
                }
            } catch (err: Throwable) {
                // If resume itself threw, the flag is already set, so this branch does nothing.
                if (!notify.element) {
                    notify.element = true
                    EventLogger.logEvent("stencil_config", "fcm_get_token_error_1", AnalyticsLogger.debugEnabled)
                    it.resumeWithException(RuntimeException("fcm resume error", err))
                }
            }

        } else {
            if (!notify.element) {
                notify.element = true
                EventLogger.logEvent("stencil_config", "fcm_get_token_error_2", AnalyticsLogger.debugEnabled)
                // task.exception carries the Firebase failure as the cause.
                it.resumeWithException(RuntimeException("fcm init error", task.exception))
            }
        }
    }
}
