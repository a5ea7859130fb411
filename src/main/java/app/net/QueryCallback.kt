package app.net

import app.request.StringDecoder
import download.DownloadRequest
import download.ItemResult
import editor.error.RetouchException
import app.enhancer.net.DataCallback
import log.Logger
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.Continuation

class QueryCallback(private val continuation: Continuation<ItemResult?>) : DataCallback {


    override fun onSuccess2(jsonString: String) {

        Logger.logBeta(StringDecoder.decode("", "") + jsonString)

        try {
            val result = JSONObject(jsonString)
            val code = result.getInt(StringDecoder.decode("", ""))

            when (code) {

                -1, 200 -> {

                    val data = result.getJSONObject(StringDecoder.decode("", ""))
                    val state = data.getInt(StringDecoder.decode("", ""))

                    if (state != 0) {

                        continuation.resumeWith(Result.failure(
                                RetouchException(223, RuntimeException(jsonString))))

                    } else {

                        val imageUrls = mutableListOf<DownloadRequest>()

                        var p1 = JSONArray()
                        var p2 = JSONArray()

                        if (data.get(StringDecoder.decode("", "")) != JSONObject.NULL) {
                            p1 = data.getJSONArray(StringDecoder.decode("", ""))
                        }

                        if (data.get(StringDecoder.decode("", "")) != JSONObject.NULL) {
                            p2 = data.getJSONArray(StringDecoder.decode("", ""))
                        }

                        if (p1.length() != 0 && p1.length() == p2.length()) {

                            for (index in 0 until p1.length()) {
                                val old = p1.getString(index)
                                val url = p2.getString(index)

                                imageUrls.add(DownloadRequest(old, url))

                            }

                            continuation.resumeWith(Result.success(
                                    ItemResult(imageUrls, code == 200)
                            ))

                        } else {

                            continuation.resumeWith(Result.success(null))

                        }
                    }

                }

                1203 -> {

                    continuation.resumeWith(Result.failure(RetouchException(
                            228,
                            RuntimeException(jsonString)
                    )))

                }
                1304 -> {

                    continuation.resumeWith(Result.failure(RetouchException(
                            224,
                            RuntimeException(jsonString)
                    )))

                }
                1305 -> {

                    continuation.resumeWith(
                            Result.failure(
                                    RetouchException(
                                            227,
                                            RuntimeException(jsonString)
                                    )
                            )
                    )

                }
                1104 -> {

                    continuation.resumeWith(Result.failure(RetouchException(
                            224,
                            RuntimeException(jsonString)
                    )))

                }

                else -> {
                    continuation.resumeWith(
                            Result.failure(
                                    RetouchException(
                                            223,
                                            RuntimeException(jsonString)
                                    )
                            )
                    )
                }
            }

        } catch (e: Throwable) {
            continuation.resumeWith(Result.failure(
                    RetouchException(
                            220, e)))
        }

    }

    override fun onFailure(e: Exception) {
        continuation.resumeWith(Result.failure(
                RetouchException(221, e)))
    }
}
