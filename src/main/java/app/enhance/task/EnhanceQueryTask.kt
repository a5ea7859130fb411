package app.enhance.task

import android.content.Context
import app.net.ResultQueryUtil
import app.request.StringDecoder
import editor.error.BlurException
import result.EnhanceCall
import result.EnhanceException
import enhancer.task.EnhanceResponse
import enhancer.task.DelayedRunner
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import model.ParsedResult

class EnhanceQueryTask : DelayedRunner<Any?> {
    override suspend fun runAfterDelay(
        delayMs: Long,
        context: Context,
        id: String
    ): EnhanceCall<EnhanceResponse<Any?>> {
        var result: EnhanceCall<EnhanceResponse<Any?>>? = null
        coroutineScope {
            // Poll until the query fails or returns a non-empty url
            while (isActive) {
                delay(delayMs)
                val queryResult = runCatching { ResultQueryUtil.queryColorizeResult(context, id) as ParsedResult }
                val ex = queryResult.exceptionOrNull()
                if (queryResult.isFailure) {
                    val code = (ex as? BlurException)?.code ?: 222
                    result =
                        EnhanceCall(
                            executionError = EnhanceException(
                                code,
                                ex ?: Exception(
                                    StringDecoder.decode(
                                        "",
                                        ""
                                    )
                                )
                            ),
                            resultData = null
                        )
                    break
                }
                val entry = queryResult.getOrNull()
                if (entry != null && entry.result.isNotEmpty()) {
                    val urls = arrayListOf(entry.result)
                    val extInfo = entry.items
                    result =
                        EnhanceCall(executionError = null, resultData = EnhanceResponse(null, urls, extInfo))
                    break
                }
            }
        }
        return result ?: EnhanceCall(
            executionError = EnhanceException(
                222,
                Exception(StringDecoder.decode("", ""))
            ), resultData = null
        )
    }
}
