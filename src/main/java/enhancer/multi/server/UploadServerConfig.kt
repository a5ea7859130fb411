package enhancer.multi.server

import android.content.Context
import app.multitask.TaskKey
import app.net2.UploadSignUrlsFunction
import app.preload.DownloadUrlEntry
import app.preload.DownloadUrlResult

/** Asks the server where a multi task's input files go: one signed upload url per file name. */
object UploadServerConfig {
    /**
     * [names] are the local file names, [task] gives the task type the server files them under;
     * [token] is the user's id, the folder the files go to in remote storage.
     */
    suspend fun requestUploadUrls(
        context: Context,
        names: List<String>,
        task: TaskKey,
        token: String
    ): DownloadUrlResult {
        val paths = ArrayList(names.map { name -> if (token.isEmpty()) name else "$token/$name" })
        val items = UploadSignUrlsFunction(context, paths, task.type.code)
        return DownloadUrlResult(items.map { item -> DownloadUrlEntry(item.s3RelativePath, item.preUploadUrl) })
    }
}
