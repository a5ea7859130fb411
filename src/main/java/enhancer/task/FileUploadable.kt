package enhancer.task

import android.content.Context
import result.EnhanceCall
import result.EnhanceScope

/**
 * Prepares a local file, uploads it through the configured storage backend, and returns the
 * [EnhanceScope] on success.
 */
interface FileUploadable {

    suspend fun uploadFile(
        ctx: Context,
        token: String,
        filePath: String,
    ): EnhanceCall<EnhanceScope>
}
