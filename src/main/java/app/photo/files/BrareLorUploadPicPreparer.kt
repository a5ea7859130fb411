/*
 * Creates a working copy of a source image in a folder under the draft directory, using the same
 * copy-or-convert flow as the other preparers. A source passing the extension, JPEG and size
 * checks is copied, with a copyFromUri retry if that copy is empty. Otherwise it is converted, and
 * a plain copy is made if the converted file is empty. Any failure becomes LoadException with code
 * 101.
 */
package app.photo.files

import android.content.Context
import app.photo.image.FileUtils
import app.request.StringDecoder
import editor.error.LoadException
import java.io.File

class BrareLorUploadPicPreparer(
    private val context: Context,
    private val sourceFile: File,
    private val folderName: String,
    private val fileName: String
) {

    /**
     * Lets a caller write preparer() instead of preparer.prepare().
     */
    suspend operator fun invoke(): File = prepare()

     suspend fun prepare(): File {
        try {
            val albumPath: String = ImageFileUtils.getDraftDir(context) +
                    StringDecoder.decode("Lw==","yAADz6m0") +
                    folderName +
                    StringDecoder.decode("ZHUhbDVhZA==","TWXyOVjL")

            val dir = File(albumPath)
            if (!dir.exists()) {
                dir.mkdirs()
            }

            // No suffix is appended here, so the target keeps fileName exactly.
            val targetFile = File(dir, fileName)
            if (FileUtils.hasImageExtension(sourceFile.name) && ImageFileUtils.isJpegFile(context,null, sourceFile.path) && ImageFileUtils.isSizeValid(context,null, sourceFile.path)) {
                FileUtils.copyFile(sourceFile, targetFile)

                if (targetFile.exists() && targetFile.length() > 0) {
                    return targetFile
                } else {
                    FileUtils.copyFromUri(
                        targetFile,
                        null,
                        context,
                        sourceFile,
                        false
                    )

                    return targetFile
                }
            } else {
                FileUtils.convertImage(context, sourceFile, targetFile)
                if (targetFile.exists() && targetFile.length() > 0) {
                    return targetFile
                } else {
                    // Conversion produced nothing usable, fall back to a plain copy
                    FileUtils.copyFile(sourceFile, targetFile)
                    return targetFile
                }
            }
        } catch (e: Throwable) {
            throw LoadException(101, e)
        }
    }
}
