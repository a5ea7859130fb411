package app.photo.files

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import java.io.File

/** Copies the picked photo into the beautify upload folder under [name]; run on the IO dispatcher. */
class PrepareBeautifyUploadPic(
    private val context: Context,
    private val name: String,
    private val file: File
) : suspend (CoroutineScope) -> File {
    override suspend fun invoke(scope: CoroutineScope): File = ImageFileUtils.prepareUploadPic(context, name, file)
}
