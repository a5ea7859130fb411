package app.photo.files

import android.content.Context
import android.net.Uri
import app.request.StringDecoder
import app.util.ordering.RandomUtil
import editor.error.CropException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.CopyUriJob
import java.io.File

/**
 * The uri form of [restoreUploadPicCoroutine]: copies the photo behind [uri] into the module's
 * upload folder under a random name and gives the copy. Any failure surfaces as CropException 101.
 */
class PrepareRestoreUploadPic(
    private val context: Context,
    private val uri: Uri,
    private val moduleName: String,
) : suspend (CoroutineScope) -> File {
    override suspend fun invoke(scope: CoroutineScope): File {
        try {
            val tmpDir = ImageFileUtils.getTempDir(context) + StringDecoder.decode("Lw==", "GixzpYtP") + moduleName +
                    StringDecoder.decode("ZHUhbDVhZA==", "YlDmc6tM")
            val allParent = File(tmpDir)
            if (!allParent.exists()) {
                allParent.mkdirs()
            }
            val target = File(allParent, RandomUtil.randomName(6) + StringDecoder.decode("fWo2Zw==", "v00NkoUU"))
            withContext(Dispatchers.IO, CopyUriJob(target, uri, context, null, false))
            return target
        } catch (e: Throwable) {
            throw CropException(101, e)
        }
    }
}
