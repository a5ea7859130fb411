package app.enhance.task

import android.content.Context
import app.enhance.DialogState
import app.preload.UploadUrlServer
import app.request.StringDecoder
import editor.error.BlurException
import result.EnhanceCall
import result.EnhanceException
import enhancer.task.EnhanceOutput
import app.enhance.request.EnhanceRequest
import enhancer.task.Submitter

class EnhanceRequestTask : Submitter<EnhanceRequest.EnhanceRequestParams> {
    override suspend fun submit(
        context: Context,
        id: String,
        params: EnhanceRequest.EnhanceRequestParams
    ): EnhanceCall<EnhanceOutput> {
        val outcome = runCatching {
            UploadUrlServer.requestServer(
                appContext = context,
                taskId = id,
                index = params.model.modelId,
                totalCount = if (params.dialogState == DialogState.HIDDEN) 0 else 1
            )
        }
        val ex = outcome.exceptionOrNull()
        if (outcome.isFailure) {
            val code = (ex as? BlurException)?.code ?: 212
            return EnhanceCall(
                executionError = EnhanceException(
                    code,
                    ex ?: Exception(
                        StringDecoder.decode(
                            "",
                            ""
                        )
                    )
                ), resultData = null
            )
        }
        val taskId = outcome.getOrNull() ?: ""
        return if (taskId.isNotEmpty()) {
            EnhanceCall(executionError = null, resultData = EnhanceOutput(taskId))
        } else {
            EnhanceCall(
                executionError = EnhanceException(212, Exception(StringDecoder.decode("", ""))),
                resultData = null
            )
        }
    }
}
