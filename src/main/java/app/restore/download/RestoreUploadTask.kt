package app.restore.download

import android.content.Context
import app.preload.getSignAws3Path
import app.request.StringDecoder
import editor.error.BlurException
import enhancer.task.FileUploader
import result.EnhanceCall
import result.EnhanceException

/**
 * The restore run's upload step: the photo goes under the run's folder in storage, through a url
 * the server signs for that key.
 */
class RestoreUploadTask : FileUploader() {
    override fun buildRemoteName(ctx: Context, token: String, fileName: String): String =
        token + StringDecoder.decode("Lw==", "GixzpYtP") + fileName

    override suspend fun putObject(ctx: Context, remotePath: String): EnhanceCall<String> {
        val signed = runCatching { getSignAws3Path(ctx, arrayListOf(remotePath)) }
        val error = signed.exceptionOrNull()
        if (error != null) {
            return EnhanceCall(EnhanceException((error as? BlurException)?.code ?: 531, error), null)
        }
        val url = signed.getOrNull()?.entries?.firstOrNull()?.url
        if (url.isNullOrEmpty()) {
            return EnhanceCall(EnhanceException(531, Exception(StringDecoder.decode("", ""))), null)
        }
        return EnhanceCall(null, url)
    }
}
