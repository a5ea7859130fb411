package app.callback

import app.enhancer.net.DataCallback
import app.pairs.StringPair
import app.request.StringDecoder
import editor.error.BlurException
import log.Logger
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Answers one poll of an enhance result query: null while the server has no result yet (-1), the
 * result keys when it has (200: the main result first, with an empty second value, then the
 * original/result pairs), else the failure with its code.
 */
class ContinuationCallback(private val continuation: Continuation<ArrayList<StringPair>?>) : DataCallback {

    override fun onSuccess(jsonString: String) {
        Logger.logBeta(StringDecoder.decode("", "") + jsonString)
        try {
            val json = JSONObject(jsonString)
            when (json.getInt(StringDecoder.decode("", ""))) {
                -1 -> continuation.resume(null)
                200 -> {
                    val data = json.getJSONObject(StringDecoder.decode("", ""))
                    val pairs = ArrayList<StringPair>()
                    pairs.add(StringPair(data.getString(StringDecoder.decode("", "")), ""))
                    val originals = data.optJSONArray(StringDecoder.decode("", ""))
                    val results = data.optJSONArray(StringDecoder.decode("", ""))
                    if (originals != null && results != null && originals.length() == results.length()) {
                        for (index in 0 until originals.length()) {
                            pairs.add(StringPair(originals.getString(index), results.getString(index)))
                        }
                    }
                    continuation.resume(pairs)
                }
                else -> continuation.resumeWithException(BlurException(223, RuntimeException(jsonString)))
            }
        } catch (e: Throwable) {
            continuation.resumeWithException(BlurException(220, e))
        }
    }

    override fun onFailure(e: Exception) {
        continuation.resumeWithException(BlurException(221, e))
    }
}
