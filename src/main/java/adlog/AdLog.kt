package adlog

import config.AdsConfig

/** Switch for the ad code's debug log lines. */
object AdLog {
    val debug: Boolean get() = AdsConfig.debug
}
