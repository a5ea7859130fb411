/*
 * Copies a local file into a shared-storage folder made of a public directory plus a subfolder,
 * and returns where it landed or null. On Android Q and later it inserts a MediaStore row with
 * name, MIME type and relative path, then writes through the returned URI. On older versions it
 * writes a File under the public external directory. Both branches share one copy loop and one
 * finally block that closes the streams.
 */
package app.share

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import log.LogUtil
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream

class SaveToPublicDirectoryJob (
    private val source: File,
    private val context: Context,
    private val displayName: String?,
    private val mimeType: String,
    private val directory: String,
    private val subFolder: String
) {

    /**
     * Copies [source] into [directory]/[subFolder] of the public storage.
     *
     * @return The save file path in string, or null when save failed
     */
    suspend fun execute(): String? {
        if (!source.exists()) {
            return null
        }
        var stream: OutputStream? = null
        var `is`: FileInputStream? = null
        try {
            var savedPath = ""
            if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.Q
            ) {
                val resolver: ContentResolver = context.getContentResolver()
                val contentValues = ContentValues()
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                contentValues.put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    directory + File.separator + subFolder
                )
                val contentUri = if(mimeType == "application/pdf") { MediaStore.Files.getContentUri("external") } else if(mimeType == "video/*") { MediaStore.Video.Media.EXTERNAL_CONTENT_URI } else { MediaStore.Images.Media.EXTERNAL_CONTENT_URI }
                val imageUri = resolver.insert(
                    contentUri,
                    contentValues
                )
                // insert returns null when the provider refuses the row; no stream is open yet, so
                // returning here leaves nothing to close.
                if (imageUri == null) {
                    return null
                }
                stream = resolver.openOutputStream(imageUri)
                savedPath = imageUri.toString()
            } else {
                val rootDir = File(
                    Environment.getExternalStoragePublicDirectory(directory)
                        .toString() + File.separator + subFolder
                )
                if (!rootDir.exists()) {
                    // If the folders cannot be created, opening the FileOutputStream below throws,
                    // and execution ends in the catch with null.
                    rootDir.mkdirs()
                }
                // A null displayName falls back to the source's name, and an existing file with
                // that name is overwritten.
                val newFile = File(rootDir, displayName ?: source.name )
                stream = FileOutputStream(newFile)
                savedPath = newFile.absolutePath
            }
            if (null == stream) {
                return null
            }
            `is` = FileInputStream(source)
            val buffer = ByteArray(1024)
            var count: Int
            // read returns -1 at end of file, which ends the loop, and each pass writes only the
            // bytes actually read; a 2500-byte file is copied as 1024, 1024 and 452.
            while ((`is`.read(buffer).also { count = it }) > 0) {
                stream.write(buffer, 0, count)
            }
            return savedPath
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.logError("stpd",e)
        } finally {
            // close stream safely
            try {
                // This runs on success, on the early null returns and after the catch. The input
                // is closed first, and if that close throws, the output close is skipped.
                `is`?.close()
                stream?.close()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
        // Reached only after an exception has been caught and logged.
        return null
    }

}
