/*
 * Sends a cancel request for a task once a process id is known: the task's own id is used if it is
 * non-empty, and otherwise the pending deferred is awaited. With an id in hand, it posts the model
 * id and process id as a form to a resolved path. Any exception is logged and not rethrown.
 */
package brarelor.process

import app.crypto.CipherStrings
import app.enhancer.net.HttpRequestHandler
import app.helper.WatchReportCallback as AdOrderDispatcher
import app.net2.RequestBuilder
import hashing.HashCombiner
import text.BracketUtil
import base.AppContext
import log.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

internal class CancelTaskCoroutine(
    private val task: BrareLorProcessModel,
    private val context: AppContext,
    private val deferred: Deferred<String?>?
) {
    suspend fun run(scope: CoroutineScope) {
        try {
            // An empty stored id is treated the same as a missing one.
            var processId = task.processId?.takeUnless { it.isEmpty() }
            if (processId == null) {
                // a failed lookup counts as having no process id
                processId = runCatching { deferred?.await() }.getOrNull()?.takeUnless { it.isEmpty() }
            }
            // Null, empty and failed lookups all end here, and no request is sent.
            if (!processId.isNullOrEmpty()) {
                val modelId = task.modelId
                val suffix = HashCombiner.combine(CipherStrings.getFileSuffix())
                val path = BracketUtil.resolve(suffix, "fGE2aV52QS8LaTZlKGlEb0MvO2E4Yy1s", "HlJCBear")
                val payload = RequestBuilder.buildUuidPayload(modelId, processId, context)
                val url = path
                val callback = AdOrderDispatcher()
                HttpRequestHandler.postForm(context, url, payload, callback)
            }
        } catch (e: Throwable) {
            LogUtil.logError("aetpcancel", e)
        }
    }
}
