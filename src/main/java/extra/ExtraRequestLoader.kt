package extra

import ad.layout.AdLayoutConfig
import ad.model.AdConfig2
import ad.model.AdLoadParams
import android.text.TextUtils
import app.account.ConfigurationException
import vk.mediation.AdFormat

/** Adds the native-banner request of the network whose unit the token holds; an empty unit adds nothing. */
object ExtraRequestLoader {
    @JvmStatic
    fun addBannerRequest(list: ArrayList<AdLoadParams>, token: ConfigurationException, layout: AdLayoutConfig, key: String) {
        val unitId = token.text
        if (TextUtils.isEmpty(unitId)) return
        val config = AdConfig2(unitId)
        if (layout.layoutId != 0) {
            config.bundle.putInt("layout_id", layout.layoutId)
        }
        list.add(AdLoadParams(AdFormat.APP_OPEN, key, config))
    }
}
