package app.net

import app.request.StringDecoder
import download.DownloadRequest as DownloadResult
import editor.error.CropException
import app.enhancer.net.DataCallback
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject
import app.util.resumeIfActive

class TokenCallback(private val continuation: CancellableContinuation<DownloadResult>) : DataCallback {

    override fun onSuccess2(jsonString: String) {

        try {
            val result = JSONObject(jsonString)
            val state = "E28qZQ=="
            val stateToken = "7UpNI8Az"
            val code = result.getInt(StringDecoder.decode(state, stateToken))

            if (code != 200) {
                continuation.resumeWith(Result.failure(
                        CropException(223, RuntimeException(jsonString))))
                return
            }

            val data = "N2EyYQ=="
            val dataToken = "PD5cnODY"
            val key = "IHQndARzEG8OZQ=="
            val keyToken = "brH5Ebet"
            val res = result.getJSONObject(StringDecoder.decode(data, dataToken))
            val uu = res.getInt(StringDecoder.decode(key, keyToken))

            when (uu) {
                -1 -> {
                    continuation.resumeIfActive(DownloadResult("", ""))
                }
                200 -> {
                    val firstKey = "OmVBdQl0bXUhbA=="
                    val firstKeyToken = "gWH2e2O6"
                    val secondKey = "JnJs"
                    val secondKeyToken = "SBR8Wa7b"
                    continuation.resumeIfActive(DownloadResult(
                            res.getString(StringDecoder.decode(firstKey, firstKeyToken)),
                            res.getString(StringDecoder.decode(secondKey, secondKeyToken))
                    ))
                }

                501 -> {
                    val error = res.runCatching {
                        getString(StringDecoder.decode("", ""))
                    }.getOrDefault(StringDecoder.decode("", ""))

                    continuation.resumeWith(Result.failure(CropException(228,
                            RuntimeException(error))))
                }
                else -> {
                    continuation.resumeWith(
                            Result.failure(
                                    CropException(
                                            223,
                                            RuntimeException(
                                                    StringDecoder.decode("", "")
                                                            + uu
                                            )
                                    )
                            )
                    )
                }
            }

        } catch (e: Throwable) {
            continuation.resumeWith(
                    Result.failure(
                            CropException(
                                    220,
                                    e
                            )
                    )
            )
        }

    }

    override fun onFailure(e: Exception) {
        e.printStackTrace()
        continuation.resumeWith(Result.failure(CropException(221, e)))
    }
}
