/*
 * Polls a remote endpoint until the task's result urls arrive, then reports the elapsed time and
 * hands a copy of the task to the processor for download. Each poll suspends on a form post whose
 * callback resumes the coroutine with the result. Polling stops on success or when the scope is no
 * longer active.
 */
package brarelor.process

import app.net2.RemoteResult
import app.net2.RequestBuilder
import app.net2.TaskResultCallback
import app.crypto.CipherStrings
import app.enhancer.net.HttpRequestHandler
import hashing.HashCombiner
import text.BracketUtil
import clock.MonotonicClock
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine

internal class DealLoopCoroutine(
    private val task: BrareLorProcessModel,
    private val context: Context,
    private val workId: String,
    private val processor: BrareLorProcessor
) {
    suspend operator fun invoke() = kotlinx.coroutines.coroutineScope { run(this) }

    suspend fun run(scope: CoroutineScope) {
        // When set, the first poll skips the 5 second wait. After one unsuccessful poll the flag
        // is cleared, so every later attempt waits first.
        var isResumedLoop = task.isResumedLoop
        while (scope.isActive) {
            // a resumed task polls once right away before waiting between attempts
            if (!isResumedLoop) {
                delay(5000L)
            }
            val modelId = task.modelId
            val result = suspendCancellableCoroutine<RemoteResult?> { cont ->
                val path = BracketUtil.resolve(
                    HashCombiner.combine(CipherStrings.getFileSuffix()),
                    "fGE2aV52QS8LaTZlKGlEb0MvP2UiXzplOXUvdA==",
                    "JCwCBnaZ"
                )
                val url = path
                val payload = RequestBuilder.buildUuidPayload(modelId, workId, context)
                val callback = TaskResultCallback(cont)
                HttpRequestHandler.postForm(context, url, payload, callback)
            }!!
            // Success needs both urls to be non-empty. Having only one of them counts as not
            // ready, and polling continues.
            if (result.url.length > 0 && result.s3Url.length > 0) {
                val start = task.requestTime
                if (start != null) {
                    val startTime = start.toLong()
                    // keeps timestamps strictly increasing across calls
                    var endTime = System.currentTimeMillis()
                    val lastTime = MonotonicClock.lastTime
                    if (endTime > lastTime) {
                        MonotonicClock.lastTime = endTime
                    } else {
                        // Example: a lastTime of 5000 and a clock reading of 4990 give an endTime
                        // of 5001, which is also stored as the new lastTime.
                        endTime = lastTime + 1L
                        MonotonicClock.lastTime = endTime
                    }
                    // This is whole seconds since the request time, and the reported value is half
                    // of it. For example, a start of 1000 ms and an end of 11000 ms give 10 s,
                    // which is reported as "5".
                    val elapsed = (endTime - startTime) / 1000
                    processor.reportEvent(
                        "brarelor_process_process_end",
                        (elapsed / 2).toInt().toString()
                    )
                }
                // The sign url field takes the returned url and the s3 path field takes the s3 url.
                val updated = task.copy(resultSignUrl = result.url, resultS3Path = result.s3Url)
                processor.download(context, updated)
                return
            }
            if (!scope.isActive) {
                return
            }
            if (isResumedLoop) {
                isResumedLoop = false
                continue
            }
        }
    }
}
