package provider

import app.avatar.repo.AnalyticsLogger
import app.request.StringDecoder

/** Ad log lines: a hidden label (left encoded) followed by a value, sent to the ads log. */
object LogHelper {
    @JvmStatic
    fun logAds(message: String) = AnalyticsLogger.logAds(message)

    @JvmStatic
    fun appendDecoded(encoded: String, key: String, value: Any?, builder: StringBuilder): StringBuilder =
        builder.append(StringDecoder.decode(encoded, key)).append(value)

    @JvmStatic
    fun appendPair(encoded: String, key: String, value: Any?, builder: StringBuilder): StringBuilder =
        appendDecoded(encoded, key, value, builder)
}
