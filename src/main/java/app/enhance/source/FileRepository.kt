package app.enhance.source

import android.content.Context
import state.EnhanceState
import java.io.File

/** Where a processor run keeps its files: the run's folder name, and the local copy of its source. */
interface FileRepository {
    /** A new folder name for a run. */
    fun filesDir(): String

    /** Copies [media] into the run's folder [dirName] and gives the copy, or null when it can't be read. */
    suspend fun prepareFile(context: Context, media: EnhanceState.SourceMedia, dirName: String): File?
}
