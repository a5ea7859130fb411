/*
 * Turns a signed-upload reply into a list of PreSignItem pairs for a suspended caller, or fails it
 * with a LoadException.
 */
package app.net2

import app.enhancer.net.DataCallback
import app.util.CoroutineUtils
import editor.error.LoadException
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject

class UploadSignUrlsCallback(
    private val continuation: CancellableContinuation<ArrayList<PreSignItem>>
) : DataCallback {

    override fun onSuccess2(jsonString: String) {
        try {
            val obj = JSONObject(jsonString)
            val code = obj.getInt("code")

            if (code == 200) {
                val data = obj.getJSONObject("data")
                val urls = data.getJSONArray("url_list")

                val items = ArrayList<PreSignItem>()
                // Entries keep url_list order. Each must have filename and url, or getString
                // throws and the whole call fails with 121, so no partial list is returned.
                for (i in 0 until urls.length()) {
                    val item = urls.getJSONObject(i)
                    val filename = item.getString("filename")
                    val url = item.getString("url")
                    val s3RelativePath = filename!!
                    val preUploadUrl = url!!
                    items.add(PreSignItem(s3RelativePath, preUploadUrl))
                }

                // An empty url_list still succeeds, with an empty list.
                CoroutineUtils.resumeIfActive(continuation, items)

            } else {
                 // Non-200 codes give 120 with the raw reply; transport failures in onFailure give
                 // 122.
                 CoroutineUtils.resumeWithException(continuation, LoadException(120, RuntimeException(jsonString)))
            }
        } catch (t: Throwable) {
            CoroutineUtils.resumeWithException(continuation, LoadException(121, t))
        }
    }

    override fun onFailure(e: Exception) {
        CoroutineUtils.resumeWithException(continuation, LoadException(122, e))
    }
}
