package aws.cognito

import app.storage.UploadException
import app.util.resumeIfActive
import app.util.resumeWithExceptionIfActive
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

internal class IdentityIdCallback(private val continuation: CancellableContinuation<String>) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        continuation.resumeWithExceptionIfActive(
            UploadException.ClientException("getIdentityId fetch error", e)
        )
    }

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            continuation.resumeWithExceptionIfActive(
                UploadException.ClientException(
                    "getIdentityId response error",
                    Exception("Unexpected code $response"),
                )
            )
            response.close()
            return
        }
        val bodyStr = response.body?.string()
        val identityStr: String = if (bodyStr.isNullOrEmpty()) "" else kotlin.runCatching {
            JSONObject(bodyStr).getString("IdentityId")
        }.getOrNull().orEmpty()

        continuation.resumeIfActive(value = identityStr)
    }
}
