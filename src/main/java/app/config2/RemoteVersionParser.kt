/*
 * Parses version JSON into RemoteControlData and returns a parse failure as a Result instead of
 * throwing.
 */
package app.config2

import androidx.collection.ArraySet
import log.LogLevelPrinter
import org.json.JSONObject

/** Parses the remote version JSON string into RemoteControlData. */
class RemoteVersionParser : (String) -> Result<RemoteHostDataProvider.RemoteControlData> {
    override fun invoke(json: String): Result<RemoteHostDataProvider.RemoteControlData> {
        return runCatching {
            val obj = JSONObject(json)
            val version = obj.getInt("version")
            // Unlike fetchRemoteData, this requires release_rate, so a missing key fails the
            // parse.
            val releaseRate = obj.getInt("release_rate")
            val countries = ArraySet<String>()
            if (obj.has("release_country")) {
                val arr = obj.getJSONArray("release_country")
                for (i in 0 until arr.length()) {
                    val cc = arr.getString(i)
                    // Empty country codes are skipped.
                    if (cc.isNotEmpty()) countries.add(cc)
                }
            }
            RemoteHostDataProvider.RemoteControlData(releaseRate, countries, version)
        }.onFailure {
            // Failures are printed only when LogLevelPrinter is enabled; the failed Result is
            // still returned.
            if (LogLevelPrinter.enabled) {
                LogLevelPrinter.printChunked(6, "RemoteHostDataProvider", "fetchRemoteVersion fail: " + it.toString())
            }
        }
    }
}
