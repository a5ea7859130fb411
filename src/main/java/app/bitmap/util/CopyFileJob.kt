/*
 * Copies a file or a whole directory tree on the IO dispatcher, and does nothing when the source
 * is null or missing. A directory is recreated at the target, and each child goes through a
 * recursive call, so nested copies already run on the IO thread. A plain file is streamed in
 * 1024-byte chunks into a target that is created beforehand, along with any missing parent
 * folders.
 */
package app.bitmap.util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

suspend fun copyFile(oldFile: File?, newFile: File) {
    oldFile ?: return
    if (!oldFile.exists()) return
    withContext(Dispatchers.IO) {
        if (oldFile.isDirectory()) {
            if(!newFile.exists()){
                newFile.mkdirs();
            }
            val fileArray = oldFile.list()
            // If listing fails, list() returns null, and only the empty target folder remains.
            fileArray?: return@withContext
            for (name in fileArray) {
                val oldFile1 = File(oldFile, name)
                val newFile1 = File(newFile, name)
                copyFile(oldFile1, newFile1)
            }
        } else {
            if (newFile.parentFile?.exists() == false) {
                newFile.parentFile?.mkdirs()
            }
            if (!newFile.exists()) {
                newFile.createNewFile()
            }
            var inStream: FileInputStream? = null
            var fs: FileOutputStream? = null
            try {
                inStream = FileInputStream(oldFile)
                fs = FileOutputStream(newFile)
                val buf = ByteArray(1024)
                var len= -1
                // read returns -1 at end of stream, so an empty source leaves an empty but
                // existing target file.
                while (inStream.read(buf).also { len = it } > 0) {
                    fs.write(buf, 0, len)
                }
            } finally {
                try {
                    inStream?.close()
                    fs?.close()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }
}
