/*
 * Copies an image file into the public Pictures folder under dateFoldPath, then asks the media
 * scanner to index the result. Both steps run on the IO dispatcher. A failed copy returns null
 * before any scan is started.
 */
package app.share

import android.content.Context
import android.os.Environment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class SavePicToGalleryJob(private val context: Context,
                          private val file:File,
                          private val dateFoldPath:String) {

    suspend fun execute(): String? {
        // The source file's own name becomes the saved display name.
        val displayName = file.name
        val dirPic = Environment.DIRECTORY_PICTURES
        val path = withContext(Dispatchers.IO) {
            SaveToPublicDirectoryJob(
                file,
                context,
                displayName,
                java.net.URLConnection.guessContentTypeFromName(file.name) ?: "image/jpeg", // MediaStore takes no "image/*"
                dirPic,
                dateFoldPath
            ).execute()
        } ?: return null
        val paths = arrayListOf<String>(path)
        withContext(Dispatchers.IO) {
            MediaScanJob(context,paths).execute()
        }
        // On Android Q and later this string is a MediaStore content URI rather than a file system
        // path, because that is what SaveToPublicDirectoryJob returns there.
        return path
    }

}
