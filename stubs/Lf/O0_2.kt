// Stand-in for the class R8 named Lf.O0_2, into which the app's subscription-info request builder
// was merged: the common request parameters plus the encrypted (package, subscription, token) data.
package Lf

import android.content.Context
import app.device.NetworkUtils
import app.enhancer.net.HttpClient
import org.json.JSONObject

object O0_2 {
    @JvmStatic
    fun b(context: Context, productId: String, purchaseToken: String): Map<String, String> {
        val params = HashMap<String, String>()
        HttpClient.addCommonParams(context, params)
        val data = JSONObject()
        data.put("packageName", context.applicationContext.packageName)
        data.put("subscriptionId", productId)
        data.put("token", purchaseToken)
        params["data"] = NetworkUtils.encryptString(context, data.toString())
        return params
    }
}
