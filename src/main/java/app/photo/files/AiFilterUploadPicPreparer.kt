/*
 * Creates a working copy of a source image in a per-folder directory under the filter directory
 * chosen for the given options, then returns that target File. The JPEG and size checks pick the
 * route: a source that passes is copied as is, and copied again through copyFromUri if the first
 * copy is empty. Any other source is converted, and a plain copy is made if conversion leaves
 * nothing. Any Throwable is rethrown as RetouchException with code 101.
 */
package app.photo.files

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.photo.image.FileUtils
import app.stencil.FilterOptions
import app.request.StringDecoder
import editor.error.RetouchException
import java.io.File

 class AiFilterUploadPicPreparer(
    private val activity: BaseActivity,
    private val enhancerParams: FilterOptions,
    private val folderName: String,
    private val fileName: String,
    private val sourceFile: File,
) {
     suspend fun prepare(): File {
        try {
            // The path is the filter directory, a decoded segment, folderName and a second decoded
            // segment, joined as strings.
            val albumPath: String =
                ImageFileUtils.getFilterDir( activity,enhancerParams) +
                        StringDecoder.decode("Lw==", "sYUHEd9s") +
                        folderName +
                        StringDecoder.decode("fHU2bB5hZA==", "jD203Upb")

            val dir = File(albumPath)
            if (!dir.exists()) {
                dir.mkdirs()
            }

            val targetFile =
                File(dir, fileName + StringDecoder.decode("ZWohZw==", "htBuolL3"))
            // && stops at the first false, so when the name-only extension test fails, the two
            // checks that read the file are skipped.
            if (FileUtils.hasImageExtension(sourceFile.name) && ImageFileUtils.isJpegFile(activity,null, sourceFile.path) && ImageFileUtils.isSizeValid(activity,null, sourceFile.path)) {
                FileUtils.copyFile(sourceFile, targetFile)

                // A target that exists but has zero length counts as a failed copy.
                if (targetFile.exists() && targetFile.length() > 0) {
                    return targetFile
                } else {
                    FileUtils.copyFromUri(
                        targetFile,
                        null,
                        activity,
                        sourceFile,
                        false
                    )

                    return targetFile
                }
            } else {
                FileUtils.convertImage(activity, sourceFile, targetFile)
                if (targetFile.exists() && targetFile.length() > 0) {
                    return targetFile
                } else {
                    // Conversion produced nothing usable, fall back to a plain copy
                    FileUtils.copyFile(sourceFile, targetFile)
                    return targetFile
                }
            }
        } catch (e: Throwable) {
            throw RetouchException(101, e)
        }
    }
}
