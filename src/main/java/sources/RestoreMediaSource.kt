package sources

import android.content.Context
import android.net.Uri
import android.os.Parcelable
import app.enhance.ResultItem
import app.enhance.request.RequestResult
import app.enhance.source.Sources
import app.request.StringDecoder
import app.restore.download.DownloadFileJob
import app.restore.download.RestoreDownloadTask
import app.restore.download.RestoreQueryTask
import app.restore.download.RestoreRequestTask
import app.restore.download.RestoreUploadTask
import enhance.EnhanceException
import enhancer.task.PollExecutor
import enhancer.task.ProcessExecutor
import enhancer.task.RequestExecutor
import enhancer.task.UploadExecutor
import result.EnhanceScope

/**
 * The restore runs' four steps for a FilterResultProcessor: the restore upload, request, query
 * and download tasks, their outcomes given as RequestResults.
 */
class RestoreMediaSource : Sources {

    override fun uploadExecutor(): UploadExecutor = Upload()

    override fun requestExecutor(): RequestExecutor = Request()

    override fun pollExecutor(): PollExecutor = Poll()

    override fun processExecutor(): ProcessExecutor = Download()

    private class Upload : UploadExecutor {
        override suspend fun execute(context: Context, token: String, sourcePath: String): RequestResult<EnhanceScope> {
            val call = RestoreUploadTask().uploadFile(context, token, sourcePath)
            return RequestResult(call.executionError, call.resultData)
        }
    }

    private class Request : RequestExecutor {
        override suspend fun execute(context: Context, uploadKey: String, params: Parcelable): RequestResult<String> {
            val call = RestoreRequestTask().submit(context, uploadKey, params)
            return RequestResult(call.executionError, call.resultData?.taskId)
        }
    }

    private class Poll : PollExecutor {
        override suspend fun execute(delayMs: Long, context: Context, taskId: String): RequestResult<List<ResultItem>> {
            val call = RestoreQueryTask().runAfterDelay(delayMs, context, taskId)
            val paths = call.resultData?.data
            return RequestResult(call.executionError, paths?.let { listOf(ResultItem(it.result, it.detail)) })
        }
    }

    private class Download : ProcessExecutor {
        override suspend fun execute(
            context: Context,
            dirName: String,
            urls: List<String>,
            extras: List<Pair<String, String>>,
        ): RequestResult<List<String>> {
            val task = RestoreDownloadTask()
            val paths = ArrayList<String>()
            urls.forEachIndexed { index, url ->
                val name = Uri.parse(url).lastPathSegment ?: index.toString()
                val path = task.buildFilePath(context, dirName, name, index)
                val done = runCatching { DownloadFileJob(path, task, url).run() }
                val error = done.exceptionOrNull()
                if (error != null) return RequestResult(EnhanceException(241, error), null)
                if (done.getOrNull() != true) {
                    return RequestResult(EnhanceException(242, Exception(StringDecoder.decode("", ""))), null)
                }
                paths.add(path)
            }
            return RequestResult(null, paths)
        }
    }
}
