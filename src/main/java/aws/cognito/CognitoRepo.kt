package aws.cognito

import app.auth.credentials.Credentials
import base.AppContext
import app.device.PreferenceKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import log.Logger
import org.json.JSONObject

internal class CognitoRepo(
    cognitoDataSourceSp: CredentialsStore,
    cognitoDataSourceRemote: CognitoDataSourceRemote,
) {
    private val remoteSource = cognitoDataSourceRemote
    private val mutex: Mutex = Mutex()

    suspend fun getCredentials(identityPoolId: String): Credentials? {
        mutex.withLock {
            return CredentialsStore.readCachedCredentials()
                ?.also { credentials ->
                    Logger.i("upload_file", "credentials fetch success from sp")
                }
                ?: run {
                    val identityId = remoteSource.getIdentityId(identityPoolId)
                        .also { identifyId ->
                            Logger.i("upload_file", "identityId fetch success: $identifyId")
                        }
                    remoteSource.getCredentialsForIdentity(identityId)
                        .also { credentials ->
                            Logger.i("upload_file", "credentials fetch success")
                            withContext(Dispatchers.IO) {
                                val jsonString = JSONObject().apply {
                                    put("AccessKeyId", credentials.accessKeyId)
                                    put("Expiration", credentials.expiration)
                                    put("SecretKey", credentials.secretKey)
                                    put("SessionToken", credentials.sessionToken)
                                }.toString()
                                AppContext.instance?.let {
                                    PreferenceKeys.putString(
                                        PreferenceKeys.getInstance(it),
                                        "amz_credentials_json",
                                        jsonString,
                                    )
                                }
                            }
                        }
                }
        }
    }
}
