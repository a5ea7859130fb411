package aimodel

import android.content.Context
import beautify.common.ModelPaths

/** Where the beauty models are kept, and one model file with the checksum it must have. */
object ModelSource {
    /** The beauty models' folder (the one the beautify strategy hands the native library). */
    fun getModelDir(context: Context): String = ModelPaths.getModelDir(context)

    /** A model file's path and its expected MD5. */
    data class Entry(val path: String, val md5: String)
}
