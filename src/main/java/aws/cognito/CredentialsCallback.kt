package aws.cognito

import app.auth.credentials.Credentials
import app.auth.credentials.CredentialsResponse
import app.storage.UploadException
import app.util.resumeIfActive
import app.util.resumeWithExceptionIfActive
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

internal class CredentialsCallback(private val continuation: CancellableContinuation<Credentials>) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        continuation.resumeWith(Result.failure(e))
    }

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            continuation.resumeWithExceptionIfActive(
                UploadException.ClientException(
                    "getCredentialsForIdentity onResponse error",
                    Exception("Unexpected code $response"),
                )
            )
            response.close()
            return
        }
        val bodyStr = response.body?.string()
        val res: CredentialsResponse? = if (bodyStr.isNullOrEmpty()) null else kotlin.runCatching {
            JSONObject(bodyStr).run {
                val credentials = with(getJSONObject("Credentials")) {
                    Credentials(
                        accessKeyId = getString("AccessKeyId"),
                        expiration = getDouble("Expiration"),
                        secretKey = getString("SecretKey"),
                        sessionToken = getString("SessionToken"),
                    )
                }
                val identityId = getString("IdentityId")
                CredentialsResponse(credentials = credentials, identityId = identityId)
            }
        }.getOrNull()

        val credentials = res?.credentials
        if (credentials == null) {
            continuation.resumeWithExceptionIfActive(
                UploadException.ServiceException("getCredentialsRes null error")
            )
        } else {
            continuation.resumeIfActive(value = credentials)
        }
    }
}
