/*
 * Resumes a String? continuation with the first signed download URL from a JSON reply, or fails it
 * with a LoadException.
 */
package app.net2

import app.enhancer.net.DataCallback
import app.util.CoroutineUtils
import editor.error.LoadException
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject

class DownloadSignUrlCallback(
    private val continuation: CancellableContinuation<String?>
) : DataCallback {

    override fun onSuccess2(jsonString: String) {
        try {
            val obj = JSONObject(jsonString)
            val code = obj.getInt("code")

            if (code == 200) {
                val data = obj.getJSONObject("data")
                val urls = data.getJSONArray("url_list")

                // An empty url_list, or a first entry without url, yields an empty string rather
                // than null or an error.
                val downloadUrl = if (urls.length() > 0) {
                    urls.getJSONObject(0).optString("url", "")
                } else {
                    ""
                }
                CoroutineUtils.resumeIfActive(continuation, downloadUrl)

            } else {
                // Any code other than 200 fails with LoadException 325, carrying the raw reply
                // text.
                CoroutineUtils.resumeWithException(
                    continuation,
                    LoadException(325, RuntimeException(jsonString))
                )
            }
        } catch (t: Throwable) {
            // Malformed JSON and missing code, data or url_list fields land here as 326. Code 327
            // in onFailure marks a transport failure instead.
            CoroutineUtils.resumeWithException(
                continuation,
                LoadException(326, t)
            )
        }
    }

    override fun onFailure(e: Exception) {
        CoroutineUtils.resumeWithException(
            continuation,
            LoadException(327, e)
        )
    }
}
