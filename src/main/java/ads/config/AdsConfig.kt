package ads.config

import consent.ConsentManager

/** Ad settings made at startup: the listener told when the user's consent changes. */
object AdsConfig {
    @JvmStatic
    var adsListener: ConsentManager.Listener? = null
}
