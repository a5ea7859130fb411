/*
 * Requests a signed download URL for one URI. It suspends until DownloadSignUrlCallback resumes
 * with the URL or a LoadException.
 */
package app.net2

import android.content.Context
import app.crypto.CipherStrings
import app.enhancer.net.HttpRequestHandler
import kotlinx.coroutines.suspendCancellableCoroutine
import text.BracketUtil
import hashing.HashCombiner

object DownloadSignUrlFunction {
    suspend operator fun invoke(context: Context, inputUri: String, expireSeconds: Int): String? {
        return suspendCancellableCoroutine { cont ->
            val url = BracketUtil.decodeString(
                HashCombiner.combine(CipherStrings.getFileSuffix()),
                "ZGEhaXV2fS8IaS9lDGlBbwovHWUuXwVvFG4vbw5kGnU5bA==",
                "OVpscCoE"
            )
            // buildFilesPayload takes a list, so the single URI is wrapped. The true flag
            // separates this request from the upload request, which passes false.
            val uris = listOf(inputUri)
            val params =
                BrareLorGenerateApi.buildFilesPayload(context, uris, expireSeconds, true)
            val dataCallback = DownloadSignUrlCallback(cont)
            HttpRequestHandler.postForm(context, url, params, dataCallback)
        }
    }


}
