package enhancer.task

import android.content.Context
import java.io.File

/** Base of the tasks that download result files into the app's files folder. */
abstract class AbDownloadTask {
    /** Path of the [index]-th downloaded file [fileName] under [directory] in the app's files folder. */
    open fun buildFilePath(context: Context, directory: String, fileName: String, index: Int): String =
        File(File(context.filesDir, directory), "${index}_$fileName").path
}
