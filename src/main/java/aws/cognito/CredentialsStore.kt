package aws.cognito

import app.auth.credentials.Credentials
import base.AppContext
import app.device.PreferenceKeys
import org.json.JSONObject

internal object CredentialsStore {
    fun readCachedCredentials(): Credentials? = runCatching {
        val sharedPref = PreferenceKeys.getInstance(AppContext.instance ?: return null)
        val json = sharedPref.getString("amz_credentials_json", "")
        if (json.isEmpty()) return null
        kotlin.runCatching {
            val jsonObject = JSONObject(json)
            Credentials(
                accessKeyId = jsonObject.getString("AccessKeyId"),
                expiration = jsonObject.getDouble("Expiration"),
                secretKey = jsonObject.getString("SecretKey"),
                sessionToken = jsonObject.getString("SessionToken"),
            )
        }.getOrNull()
            ?.takeIf { !it.lazyValue.value }
    }.getOrNull()
}
