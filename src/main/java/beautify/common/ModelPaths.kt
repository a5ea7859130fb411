package beautify.common

import android.content.Context
import java.io.File

/**
 * Where the beauty models and their assets are kept on the device.
 */
object ModelPaths {
    private const val DIR = "beauty"

    fun getModelDir(context: Context): String = File(context.filesDir, DIR).absolutePath

    fun getPath(context: Context): String = getModelDir(context)
}
