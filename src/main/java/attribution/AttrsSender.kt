package attribution

import activitytrack.FlutterBridge
import android.os.Handler
import android.os.Looper
import org.json.JSONArray
import org.json.JSONObject

/**
 * Sends install-source detection results through FlutterBridge.
 */
object AttrsSender {
    /**
     * Sends an install-source payload if a known source was detected.
     * @param delayMs delay (ms) before sending; 0 sends immediately
     */
    fun send(
        flag: Int,
        data: String,
        source: Int,
        delayMs: Long = 2500L
    ) {
        // A zero flag means no known source was detected, so nothing is sent, not even after a
        // delay.
        if (flag == 0) return
        if (delayMs <= 0L) {
            val payload =
                JSONArray()
                    .put(buildPayload(flag, source, data, null))
                    .toString()
            FlutterBridge.notify("3", payload)
        } else {
            // Posted to the main looper so the delayed send runs on the main thread whatever
            // thread called send.
            Handler(Looper.getMainLooper())
                .postDelayed(DelayedSend(this, flag, data, source, null), delayMs)
        }
    }

    /** The call form with the sender and a defaults mask: the delay stays at its default. */
    fun send(sender: AttrsSender, flag: Int, data: String, source: Int, defaults: Int) = sender.send(flag, data, source)

    /**
     * A campaign key is added only when campaign is non-null; fl, da and fr are always present.
     */
    fun buildPayload(
        fl: Int,
        fr: Int,
        da: String,
        campaign: String?
    ): JSONObject =
        JSONObject().apply {
            put("fl", fl)
            put("da", da)
            put("fr", fr)
            campaign?.let { put("campaign", it) }
        }
}
