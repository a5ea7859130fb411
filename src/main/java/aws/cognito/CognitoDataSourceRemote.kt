package aws.cognito

import app.auth.credentials.Credentials
import app.storage.StorageTransfer
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

internal class CognitoDataSourceRemote(private val httpClient: OkHttpClient) {
    suspend fun getCredentialsForIdentity(identityId: String): Credentials =
        suspendCancellableCoroutine { continuation ->
            val logins = JSONObject()
            val params = JSONObject().also {
                it.put("IdentityId", identityId)
                it.put("Logins", logins)
            }.toString()

            val request = Request.Builder()
                .header("Content-Type", "application/x-amz-json-1.1")
                .header("x-amz-target", "AWSCognitoIdentityService.GetCredentialsForIdentity")
                .url(StorageTransfer.endpoint("https://cognito-identity.us-east-1.amazonaws.com"))
                .post(params.toRequestBody(null))
                .build()

            val call = httpClient.newCall(request)
            call.enqueue(CredentialsCallback(continuation))
            continuation.invokeOnCancellation(CredentialsCancelHandler(call))
        }

    suspend fun getIdentityId(identityPoolId: String): String =
        suspendCancellableCoroutine { continuation ->
            val params = JSONObject().also {
                it.put("IdentityPoolId", identityPoolId)
            }.toString()

            val request = Request.Builder()
                .header("Content-Type", "application/x-amz-json-1.1")
                .header("x-amz-target", "AWSCognitoIdentityService.GetId")
                .url(StorageTransfer.endpoint("https://cognito-identity.us-east-1.amazonaws.com"))
                .post(params.toRequestBody(null))
                .build()

            val call = httpClient.newCall(request)
            call.enqueue(IdentityIdCallback(continuation))
            continuation.invokeOnCancellation(IdentityCancelHandler(call))
        }
}
