package common

import ad.layout.AdLayoutConfig
import ad.model.AdLoadParams
import app.account.RefreshCallback
import app.request.addCoverRequest

/** The banner builder's request for the unit a RefreshCallback holds: the cover-native request. */
object BannerRequestHelper {
    @JvmStatic
    fun addBannerRequest(list: ArrayList<AdLoadParams>, callback: RefreshCallback, layout: AdLayoutConfig?, key: String) =
        addCoverRequest(list, callback, layout, key)
}
