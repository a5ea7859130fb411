package app.restore.download

import android.content.Context
import android.os.Parcelable
import app.preload.UploadUrlServer
import app.request.StringDecoder
import editor.error.BlurException
import enhancer.task.EnhanceOutput
import enhancer.task.Submitter
import result.EnhanceCall
import result.EnhanceException

/**
 * The restore run's request step: asks the server to start the task on the uploaded key and keeps
 * the task id it answers with.
 */
class RestoreRequestTask : Submitter<Parcelable> {
    override suspend fun submit(ctx: Context, token: String, engine: Parcelable): EnhanceCall<EnhanceOutput> {
        val requested = runCatching { UploadUrlServer.requestServer(ctx, token, 0, 1) }
        val error = requested.exceptionOrNull()
        if (error != null) {
            return EnhanceCall(EnhanceException((error as? BlurException)?.code ?: 212, error), null)
        }
        val taskId = requested.getOrNull() ?: ""
        if (taskId.isEmpty()) {
            return EnhanceCall(EnhanceException(212, Exception(StringDecoder.decode("", ""))), null)
        }
        return EnhanceCall(null, EnhanceOutput(taskId))
    }
}
