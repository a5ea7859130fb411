/*
 * Polls the colorize-result query, waiting before each try, and loops while the result path is
 * empty. A non-empty path is signed through FetchDownloadUrl and returned. Every failure returns
 * an EnhanceCall with null data. A thrown error keeps its BlurException code, or 222 otherwise,
 * and a missing url also gives 222.
 */
package app.restore.download

import android.app.Application
import android.content.Context
import app.net.ResultQueryUtil
import app.preload.FetchDownloadUrl
import app.request.StringDecoder
import editor.error.BlurException
import enhancer.task.DelayedRunner
import enhancer.task.EnhanceResponse
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import model.ParsedResult
import result.EnhanceCall
import result.EnhanceException

/**
 * The restore run's polling step: asks for the task's result every [delayMs] until the server
 * names the result, then signs its path for download.
 */
class RestoreQueryTask : DelayedRunner<EnhanceCall<EnhanceResponse<Any>>> {
    override suspend fun runAfterDelay(delayMs: Long, ctx: Context, token: String): EnhanceCall<EnhanceResponse<Any>> {
        while (currentCoroutineContext().isActive) {
            delay(delayMs)
            // A reply that is not a ParsedResult throws here, and runCatching reports it with code
            // 222.
            val queried = runCatching { ResultQueryUtil.queryColorizeResult(ctx, token) as ParsedResult }
            val error = queried.exceptionOrNull()
            if (error != null) {
                return EnhanceCall(EnhanceException((error as? BlurException)?.code ?: 222, error), null)
            }
            val resultPath = queried.getOrNull()?.result ?: ""
            // An empty result means the server is still working.
            if (resultPath.isEmpty()) continue
            val signed = runCatching {
                FetchDownloadUrl(ctx.applicationContext as Application, listOf(resultPath)).fetch()
            }
            val signError = signed.exceptionOrNull()
            if (signError != null) {
                return EnhanceCall(EnhanceException((signError as? BlurException)?.code ?: 222, signError), null)
            }
            // Only the first signed entry is used, though one path was sent.
            val url = signed.getOrNull()?.entries?.firstOrNull()?.url
            if (url.isNullOrEmpty()) {
                return EnhanceCall(EnhanceException(222, Exception(StringDecoder.decode("", ""))), null)
            }
            // The url goes both into ResultPaths, beside its path, and into a one-item list.
            return EnhanceCall(null, EnhanceResponse(EnhanceResponse.ResultPaths(resultPath, url), listOf(url)))
        }
        // Reached only when the loop check finds the coroutine no longer active.
        return EnhanceCall(EnhanceException(222, Exception(StringDecoder.decode("", ""))), null)
    }
}
