/*
 * Creates a working copy of a source image in a folder under the album directory and returns the
 * target File. Sources that pass the extension, JPEG and size checks are copied directly, with a
 * copyFromUri retry when that copy is empty. Other sources are converted, and a plain copy is made
 * if the converted file is empty. Any failure, including one from building the path, comes out as
 * SaveException with code 101.
 */
package app.photo.files

import android.content.Context
import app.photo.image.FileUtils
import app.request.StringDecoder
import editor.error.SaveException
import java.io.File

 class AiPortraitUploadPicPreparer(
    private val context: Context,
    private val sourceFile: File,
    private val folderName: String,
    private val fileName: String
) {

   suspend fun prepare(): File {

        try {
            // The base path comes from the context alone, with no filter options.
            val albumPath: String = ImageFileUtils.getAlbumDir(context) +
                    StringDecoder.decode("Lw==", "4qhMZUMq") +
                    folderName +
                    StringDecoder.decode("dXVJbF1hZA==", "MvZ92Lop")

            val dir = File(albumPath)
            if (!dir.exists()) {
                dir.mkdirs()
            }

            // The target name is fileName with a decoded suffix appended.
            val targetFile =
                File(dir, fileName + StringDecoder.decode("ZWohZw==","FzkenkOF"))
            if (FileUtils.hasImageExtension(sourceFile.name) && ImageFileUtils.isJpegFile(context,null, sourceFile.path) && ImageFileUtils.isSizeValid(context,null, sourceFile.path)) {
                FileUtils.copyFile(sourceFile, targetFile)

                // Zero length is treated the same as a missing file.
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
            throw SaveException(101, e)
        }
    }
}
