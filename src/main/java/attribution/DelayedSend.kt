/*
 * Runnable that AttrsSender.send posts for a delayed send: when run, it wraps one buildPayload
 * result in a JSON array and passes it to FlutterBridge.notify.
 */
package attribution

import activitytrack.FlutterBridge
import org.json.JSONArray

internal class DelayedSend(
    private val owner: AttrsSender,
    private val flag: Int,
    private val data: String,
    private val source: Int,
    private val campaign: String?,
) : Runnable {
    override fun run() {
        val payload =
            JSONArray()
                .put(AttrsSender.buildPayload(flag, source, data, campaign))
                .toString()
        FlutterBridge.notify("3", payload)
    }
}
