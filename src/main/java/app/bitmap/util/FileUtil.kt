/*
 * Groups file and logging helpers on a companion object: copying a stream into a file, deleting
 * trees, deriving a display name from a Uri, and writing UTF-8 text. It also sends log lines or
 * exceptions to Firebase Crashlytics or to Logcat, depending on AdsConfig.isTest. The only shared
 * state is the lazily created instance.
 */
package app.bitmap.util

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.TextUtils
import android.util.Log
import Jf.n_2
import com.google.firebase.crashlytics.FirebaseCrashlytics
import config.AdsConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.DisplayNameBuilder
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset

class FileUtil {
    companion object {
        private var instance: FileUtil? = null
        /**
         * Creates the instance on the first call and returns the same one afterwards.
         */
        fun getInstance(): FileUtil {
            if (instance == null) {
                instance = FileUtil()
            }
            return instance!!
        }

        suspend fun copyFile(srcFile: InputStream, dstFile: File)
            = withContext(Dispatchers.IO) {
            // The arguments are swapped into copyStream's order, and that call closes the given
            // stream.
            copyStream(dstFile, srcFile)
        }

        fun deleteRecursively(file: File) {
            if(!file.exists()){
                return
            }else if(file.isFile){
                file.delete()
            }else if(file.isDirectory){
                // Children are deleted first because File.delete fails on a non-empty directory; a
                // null or empty listing deletes the folder straight away.
                val files = file.listFiles()
                if(files.isNullOrEmpty()){
                    file.delete()
                }else{
                    for(tmp in files){
                        deleteRecursively(tmp)
                    }
                    file.delete()
                }
            }
        }
        fun getFileNameFromUri(context: Context, uri: Uri?): String? {
            // A null uri yields an empty string, not null.
            uri ?: return ""

            var result: String ?= null

            // The content resolver is queried only when n_2.n accepts the scheme; otherwise the
            // name comes from the path fallback below.
            if (n_2.n(uri.scheme)){
                var cursor: Cursor ?= null
                try {
                    cursor = context.contentResolver.query(uri, null, null,
                        null, null)
                    if (cursor?.moveToFirst() == true) {
                        var columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        result =if(columnIndex == -1){ null } else {
                            cursor.getString(columnIndex)
                        }
                        // A blank display name falls back to DisplayNameBuilder, then to the last
                        // segment of the DATA column, so /storage/DCIM/a.jpg gives a.jpg.
                        if(result.isNullOrEmpty()){
                            result = DisplayNameBuilder().apply {
                                this.context = context
                                this.uri = uri
                            }.build()
                        }
                        if(result.isNullOrEmpty()){
                            columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                            if(columnIndex != -1){
                                result = cursor.getString(columnIndex)
                            }
                            columnIndex = result?.let { it.lastIndexOf('/') } ?: -1
                            if(columnIndex != -1){
                                if(result != null) {
                                    result = result.substring(columnIndex + 1)
                                }
                            }
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                } finally {
                    try {
                        cursor?.close()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
            // As a last fallback, the final segment of the Uri path is used, so
            // /external/images/media/42 gives 42, and a path without a slash is kept whole. Only
            // null triggers this, so an empty name from the earlier steps is returned as is.
            if (result == null) {
                result = uri.path
                val cut = result?.let { it.lastIndexOf('/') } ?: -1
                if (cut != -1) {
                    if(result != null) {
                        result = result.substring(cut + 1)
                    }
                }
            }
            return result
        }

        fun logMessage(msg: String?) {
            msg ?: return
            try {
                // Null or empty messages are dropped; outside test mode they go to the Crashlytics
                // log, and in test mode to Logcat under ad_log.
                if (!TextUtils.isEmpty(msg)) {
                    if(!AdsConfig.isTest) {
                        FirebaseCrashlytics.getInstance().log(msg)
                    }
                    else {
                        Log.e("ad_log", msg)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun logException(e: Throwable) {
            try {
                e.printStackTrace()
                // The stack trace is printed in every mode, but it is only recorded to Crashlytics
                // outside test mode.
                if(!AdsConfig.isTest) FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        @Throws(IOException::class)
        fun writeTextToFile(
            file: File,
            text: String
        ) {
            // An existing file is deleted and recreated so the write starts from an empty file;
            // missing parents are made only when the file is new.
            if(!file.exists()){
                if (file.parentFile?.exists() != true) {
                    file.parentFile?.mkdirs()
                }
                file.createNewFile()
            }else{
                file.delete()
                file.createNewFile()
            }
            file.writeBytes(text.toByteArray(charset = Charset.forName("UTF-8")))
        }
    }
}
