package enhancer.task

import android.content.Context
import app.enhance.request.RequestResult
import result.EnhanceScope

/** Uploads the run's local source under the run's key and gives its local path and remote name. */
interface UploadExecutor {
    suspend fun execute(context: Context, token: String, sourcePath: String): RequestResult<EnhanceScope>
}
