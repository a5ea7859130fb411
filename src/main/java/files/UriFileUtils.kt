package files

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import java.io.File

/** Copies content at a Uri into files. */
object UriFileUtils {
    /** The task run on the IO dispatcher: copies [uri] into [path] (its folder made) and returns the path. */
    class CopyUriTask(
        private val context: Context,
        private val uri: Uri,
        private val path: String,
        completion: Continuation<*>?
    ) : Function2<CoroutineScope, Continuation<String>, Any?> {
        override fun invoke(scope: CoroutineScope, continuation: Continuation<String>): Any? {
            val target = File(path)
            target.parentFile?.mkdirs()
            context.contentResolver.openInputStream(uri)!!.use { input ->
                target.outputStream().use { input.copyTo(it) }
            }
            return path
        }
    }
}
