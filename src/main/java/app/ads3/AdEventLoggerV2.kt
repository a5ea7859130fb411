package app.ads3

import app.analytics.EventLogger
import app.callback2.DefaultActivityStateListener
import com.applovin.impl.H_2

/**
 * 广告相关事件上报
 */
class AdEventLoggerV2(
    /**
     * 是否开启额外打点.
     */
    private val extraLogEnabled: Boolean, private val adName: String?, private val logEnabled: Boolean
) :
    DefaultActivityStateListener() {

    override fun onReset() {
        if (extraLogEnabled) EventLogger.logEvent(
            "ads",
            H_2.a("", "", adName, StringBuilder()),
            logEnabled
        )
        EventLogger.logEvent("ads", H_2.a("", "", adName, StringBuilder()), logEnabled)
    }

    override fun onPause2() {
        if (extraLogEnabled) EventLogger.logEvent(
            "ads",
            H_2.a("", "", adName, StringBuilder()),
            logEnabled
        )
        EventLogger.logEvent(
            "ads",
            H_2.a("", "", adName, StringBuilder()),
            logEnabled
        )
    }
}
