package media

import android.content.Context
import android.net.Uri
import app.share.ShareUtil
import java.io.File

/** Copies a picture into the public gallery. */
object MediaSaver {
    /** The gallery uri of the copy, or null when it could not be saved. */
    @JvmStatic
    suspend fun saveToGallery(context: Context, file: File, albumName: String): Uri? =
        ShareUtil.saveImageToGallery(context, file, albumName)
}
