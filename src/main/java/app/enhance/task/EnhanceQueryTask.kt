package app.enhance.task

import android.content.Context
import app.net.ResultQueryUtil
import app.request.StringDecoder
import editor.error.BlurException
import enhancer.model.EnhanceCall
import enhancer.model.EnhanceException
import enhancer.model.EnhanceResponse
import enhancer.task.DelayedRunner
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class EnhanceQueryTask : DelayedRunner<Any?> {
    override suspend fun loopTask(
        delayMs: Long,
        context: Context,
        id: String
    ): EnhanceCall<EnhanceResponse<Any?>> {
        var result: EnhanceCall<EnhanceResponse<Any?>>? = null
        coroutineScope {
            // Poll until the query fails or returns a non-empty url
            while (isActive) {
                delay(delayMs)
                val queryResult = runCatching { ResultQueryUtil.queryColorizeResult(context, id) }
                val ex = queryResult.exceptionOrNull()
                if (queryResult.isFailure) {
                    val code = (ex as? BlurException)?.code ?: 222
                    result =
                        EnhanceCall(
                            error = EnhanceException(
                                code,
                                ex ?: Exception(
                                    StringDecoder.decode(
                                        "",
                                        ""
                                    )
                                )
                            ),
                            data = null
                        )
                    break
                }
                val entry = queryResult.getOrNull()
                if (entry != null && entry.url.isNotEmpty()) {
                    val urls = arrayListOf(entry.url)
                    val extInfo = entry.extras
                    result =
                        EnhanceCall(error = null, data = EnhanceResponse(null, urls, extInfo))
                    break
                }
            }
        }
        return result ?: EnhanceCall(
            error = EnhanceException(
                222,
                Exception(StringDecoder.decode("", ""))
            ), data = null
        )
    }
}
