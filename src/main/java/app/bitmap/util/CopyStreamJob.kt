/*
 * Writes an input stream into a file in 1024-byte chunks on the caller's thread, creating the file
 * if needed and replacing its contents; the stream is closed here, so the caller gives up
 * ownership of it.
 */
package app.bitmap.util

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

fun copyStream(dstFile: File, inStream: InputStream) {
    kotlin.run {
        if (!dstFile.exists()) {
            dstFile.createNewFile()
        }
        var fs: FileOutputStream? = null
        try {
            fs = FileOutputStream(dstFile)
            val buf = ByteArray(1024)
            var len= -1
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
