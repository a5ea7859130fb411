package app.restore.download

import android.content.Context
import app.enhance.ExtraInfo
import app.request.StringDecoder
import enhancer.task.AbDownloadTask
import enhancer.task.RequestHandler
import result.EnhanceCall
import result.EnhanceException
import java.io.File

/**
 * The restore run's download step: fetches the result from its signed url into the run's folder
 * and gives the info back with the local path as its extra.
 */
class RestoreDownloadTask : AbDownloadTask(), RequestHandler {
    override suspend fun handle(ctx: Context, taskKey: String, scope: ExtraInfo): EnhanceCall<ExtraInfo> {
        val path = buildFilePath(ctx, taskKey, File(scope.awsRelativePath).name, 0)
        val downloaded = runCatching { DownloadFileJob(path, this, scope.apiSignUrl).run() }
        val error = downloaded.exceptionOrNull()
        if (error != null) {
            return EnhanceCall(EnhanceException(241, error), null)
        }
        if (downloaded.getOrNull() != true) {
            return EnhanceCall(EnhanceException(242, Exception(StringDecoder.decode("", ""))), null)
        }
        return EnhanceCall(null, ExtraInfo.withExtra(scope, path))
    }
}
