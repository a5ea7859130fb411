/*
 * Requests signed upload URLs for a batch of file paths. It suspends until UploadSignUrlsCallback
 * resumes with one PreSignItem per returned entry, or with a LoadException.
 */
package app.net2

import android.content.Context
import app.crypto.CipherStrings
import app.enhancer.net.HttpRequestHandler
import kotlinx.coroutines.suspendCancellableCoroutine
import text.BracketUtil
import hashing.HashCombiner

object UploadSignUrlsFunction {
    suspend operator fun invoke(
        context: Context,
        filePaths: ArrayList<String> ,
        expireSeconds: Int
    ): ArrayList<PreSignItem> {
        return suspendCancellableCoroutine {
            val url = BracketUtil.decodeString(
                HashCombiner.combine(CipherStrings.getFileSuffix()),
                "fGE2aV52QS8NZR1fOXBcb1BkB3UkbA==",
                "0B0Dim1i"
            )
            // The false flag separates this payload from the download request, which builds the
            // same kind of payload with true.
            val params =
                BrareLorGenerateApi.buildFilesPayload(context, filePaths, expireSeconds, false)
            val dataCallback = UploadSignUrlsCallback(it)
            HttpRequestHandler.postForm(context, url, params, dataCallback)
        }

    }
}
