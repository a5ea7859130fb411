package appid

import ad.layout.AdLayoutConfig
import ad.model.AdConfig2
import ad.model.AdLoadParams
import ads.pangle.reward.AppIdSource
import org.json.JSONArray
import org.json.JSONException

/**
 * Adds a request for each "pg-" entry of an order (JSON array): "pg-i-" interstitial, "pg-n-"
 * native, "pg-v-" rewarded; the prefix is stripped to get the unit id and the entry is the key.
 */
object AppIdRequestLoader {
    @JvmStatic
    fun addRequests(list: ArrayList<AdLoadParams>, order: String?, layout: AdLayoutConfig?) {
        if (order.isNullOrEmpty()) return
        try {
            val array = JSONArray(order)
            for (i in 0 until array.length()) {
                val entry = array.getString(i)
                val source = when {
                    entry.startsWith("pg-i-") -> AppIdSource.INTERSTITIAL
                    entry.startsWith("pg-n-") -> AppIdSource.NATIVE
                    entry.startsWith("pg-v-") -> AppIdSource.REWARDED
                    else -> continue
                }
                val unitId = entry.substring(5)
                if (unitId.isEmpty()) continue
                val config = AdConfig2(unitId)
                config.bundle.putString("app_id", "YOUR_APP_ID")
                if (layout != null && layout.layoutId != 0) {
                    config.bundle.putInt("layout_id", layout.layoutId)
                }
                list.add(AdLoadParams(source, entry, config))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
