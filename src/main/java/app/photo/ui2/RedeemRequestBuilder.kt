package app.photo.ui2

import android.content.Context
import app.device.NetworkUtils
import app.enhancer.net.HttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.json.JSONObject

object RedeemRequestBuilder {
    val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())


    fun buildRedeemParams(context: Context, deviceId: String?, code: String?): HashMap<String, Any?> {
        val params = HashMap<String, Any?>()
        HttpClient.addCommonParams(context, params)

        val dataJson = JSONObject()
        dataJson.put("device_id", deviceId)
        dataJson.put("code", code)

        val data = dataJson.toString()
        val encryptedString = NetworkUtils.encryptString(context, data)
        params.put("data", encryptedString)

        return params
    }
}
