/*
 * Starts a download of one Firebase Storage path into a local file and reports the outcome to a
 * DownloadListener. The path is checked, normalized and percent-encoded, then appended to the base
 * URI taken from storage.a. That URI and storage.b go into h_2, and the result goes with
 * saveFile's file URI into b_2. If task.g(2) is true, m_2(task, 0) is run on
 * TaskScheduler.executor. A success handler built from DownloadLambda arity 0 and a
 * FailureForwarder are then attached to the task, and any throw during these steps goes straight
 * to onError.
 */
package storage.download

import android.net.Uri
import android.text.TextUtils
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.c_2
import com.google.firebase.storage.h_2
import com.google.firebase.storage.m_2
import com.google.firebase.storage.p_2
import log.LogUtil
import pathutil.PathNormalizer
import scheduler.TaskScheduler
import java.io.File

/**
 * 下载管理
 */
object FileDownloader {
    @JvmStatic
    fun download(firebaseFilePath: String, saveFile: File, listener: DownloadListener) {
        // Any Throwable thrown here is logged and handed to the listener's onError.
        try {
            val storage = c_2.a().c()
            // An empty firebaseFilePath fails this check, which throws; the catch below then
            // reports it to the listener.
            Preconditions.checkArgument(!TextUtils.isEmpty(firebaseFilePath), "childName cannot be null or empty")
            // Normalization runs only after the empty check above. If it still returns an empty
            // string, the branch below uses an empty encoded path.
            val normalizedPath = PathNormalizer.normalize(firebaseFilePath)
            val builder = storage.a.buildUpon()
            val encodedPath: String
            if (TextUtils.isEmpty(normalizedPath)) {
                encodedPath = ""
            } else {
                val encoded = Uri.encode(normalizedPath)
                Preconditions.checkNotNull(encoded)
                // Uri.encode escapes '/' as %2F, and restoring the slashes keeps the path
                // segments, so "a/b c" becomes "a/b%20c".
                encodedPath = encoded.replace("%2F", "/")
            }
            // appendEncodedPath treats the string as already encoded, so it is not escaped a
            // second time.
            val uri = builder.appendEncodedPath(encodedPath).build()
            val reference = h_2(uri, storage.b)
            val task: p_2 = com.google.firebase.storage.b_2(reference, Uri.fromFile(saveFile))
            if (task.g(2)) {
                TaskScheduler.executor.execute(m_2(task, 0))
            }
            // saveFile is captured here, so the object passed to the success handler at call time
            // is not what gets reported.
            val successCallback = DownloadLambda(0, listener, saveFile)
            task.b.a(null, null, OnSuccessListener<Any?> { successCallback.invoke(it) })
            task.c.a(null, null, FailureForwarder(listener))
        } catch (e: Throwable) {
            LogUtil.logError("fsudf", e)
            // A Throwable that is not an Exception, such as an Error, is wrapped so onError still
            // receives an Exception.
            listener.onError(e as? Exception ?: Exception(e))
        }
    }
}
