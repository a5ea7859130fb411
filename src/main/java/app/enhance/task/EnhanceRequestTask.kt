package app.enhance.task

import android.content.Context
import app.enhance.DialogState
import app.preload.UploadUrlServer
import app.request.StringDecoder
import editor.error.BlurException
import enhancer.model.EnhanceCall
import enhancer.model.EnhanceException
import enhancer.model.EnhanceOutput
import enhancer.model.EnhanceRequest
import enhancer.task.Submitter

class EnhanceRequestTask : Submitter<EnhanceRequest.EnhanceRequestParams> {
    override suspend fun requestTask(
        context: Context,
        id: String,
        params: EnhanceRequest.EnhanceRequestParams
    ): EnhanceCall<EnhanceOutput> {
        val outcome = runCatching {
            UploadUrlServer.requestServer(
                context = context,
                id = id,
                model = params.model.modelId,
                dialogIsShow = if (params.dialogState == DialogState.HIDDEN) 0 else 1
            )
        }
        val ex = outcome.exceptionOrNull()
        if (outcome.isFailure) {
            val code = (ex as? BlurException)?.code ?: 212
            return EnhanceCall(
                error = EnhanceException(
                    code,
                    ex ?: Exception(
                        StringDecoder.decode(
                            "",
                            ""
                        )
                    )
                ), data = null
            )
        }
        val taskId = outcome.getOrNull() ?: ""
        return if (taskId.isNotEmpty()) {
            EnhanceCall(error = null, data = EnhanceOutput(taskId))
        } else {
            EnhanceCall(
                error = EnhanceException(212, Exception(StringDecoder.decode("", ""))),
                data = null
            )
        }
    }
}
