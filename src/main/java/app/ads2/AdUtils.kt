/*
 * Builds native ad requests from a key and layout settings, and decides with a weighted random
 * draw whether an ad source at a given floor is shown. addLayoutRequest fills an AdConfig2's
 * extras and appends one AdLoadParams to the caller's list. shouldShowAd reads the rate table from
 * AdConfigStore on every call. The companion also holds an emitAll flow extension that drains a
 * channel, and a helper that turns a media duration under changing playback speed into its scaled
 * length.
 */
package app.ads2

import activity.AdSourceKind
import adconfig.AdConfigStore
import ad.model.AdConfig2
import ad.model.AdLoadParams
import ad.layout.AdLayoutConfig
import android.content.Context
import androidx.media3.common.C
import androidx.media3.common.audio.SpeedProvider
import java.util.concurrent.CancellationException
import kotlin.math.floor
import kotlin.math.min
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject
import tokens.KeyToken

class AdUtils {

    companion object{

        fun addLayoutRequest(
            requestList: ArrayList<AdLoadParams>,
            adKeyToken: KeyToken,
            placement: String,
            adLayoutConfig: AdLayoutConfig,
        ){
            // Without a key no request is added, and the list is left as it was.
            if (adKeyToken.key.isEmpty()) {
                return
            }
            val adConfig = AdConfig2(adKeyToken.key)
            // A layout id of 0 counts as unset and is left out of the extras.
            if (adLayoutConfig.layoutId != 0){
                adConfig.extras.putInt("layout_id", adLayoutConfig.layoutId)
            }
            adLayoutConfig.cover?.let {
                if (it.amount > 0) {
                    adConfig.extras.putFloat("cover_width", it.amount)
                }
            }
            val common = ""
            if (common != "") {
                adConfig.extras.putString("common_config", common)
            }
            // These two extras are set on every request, whatever adLayoutConfig holds.
            adConfig.extras.putBoolean("ban_video", false)
            adConfig.extras.putInt("ad_choices_position", 1)
            // The request always uses the native source kind, whatever placement is passed in.
            requestList.add(AdLoadParams(AdSourceKind.nativeSource, placement, adConfig))
        }


        // The configured rate is out of 10000; a missing entry means the ad is always shown.
        // The request factory's names for addLayoutRequest and shouldShowAd.
        fun addHighBannerRequest(requestList: ArrayList<AdLoadParams>, adKeyToken: KeyToken, placement: String, adLayoutConfig: AdLayoutConfig) =
            addLayoutRequest(requestList, adKeyToken, placement, adLayoutConfig)

        fun isSourceAllowed(context: Context, serverKey: String, floorName: String): Boolean = shouldShowAd(context, serverKey, floorName)

        fun shouldShowAd(context: Context, serverKey: String, floorName: String): Boolean {
            // One draw is taken up front so every branch compares the same number; (rand *
            // 10000).toInt() always lies in 0..9999.
            val rand = Math.random()

            try {
                val adConfig = AdConfigStore.getString(
                    "ad_config_rate",
                    "{}"
                )!!

                // An empty stored string skips parsing and falls through to the final return.
                if (adConfig.isNotEmpty()) {
                    val root = JSONObject(adConfig)
                    return if (root.has(serverKey)) {
                        val tagObj = root.getJSONObject(serverKey)
                        if (tagObj.has(floorName)) {
                            // With a rate of 2500 the draws 0..2499 pass, so about a quarter of
                            // calls return true; a rate of 0 or below never passes, and 10000 or
                            // above always does.
                            val rate: Int = tagObj.getInt(floorName)
                            (rand * 10000).toInt() < rate
                        }else {
                            (rand * 10000).toInt() < 10000
                        }
                    }else {
                        (rand * 10000).toInt() < 10000
                    }
                }
            } catch (e: Exception) {
                // Bad JSON, a non-object entry, a non-integer rate, or a null from the store (the
                // !! throws inside the try) all end up here and fall through to true.
                e.printStackTrace()
            }

            return (rand * 10000).toInt() < 10000
        }


        suspend inline fun <T> FlowCollector<T>.emitAll(
            channel: ReceiveChannel<T>,
            consume: Boolean = true
        ) {
            if (this is Of.Z_2) {
                throw this.a
            }
            try {
                // Emits each received element in order until the channel closes.
                for (e in channel) emit(e)
            } catch (e: Throwable) {
                // If the loop or emit fails and consume is set, the channel is cancelled, with any
                // error that isn't a CancellationException wrapped as the cause, and the original
                // error is then rethrown.
                if (consume) {
                    val cause = e as? CancellationException
                        ?: CancellationException("Channel was consumed, consumer had failed").apply { initCause(e) }
                    channel.cancel(cause)
                }
                throw e // re-throw
            }

            // After normal completion the channel is cancelled only when consume is set; with
            // consume false it is never cancelled here.
            if (consume) {
                channel.cancel(null)
            }
        }

        fun computeScaledDuration(speedProvider: SpeedProvider, unscaledDurationUs: Long): Long {
            var segmentStartTimeUs = 0L
            var duration = 0.0

            // Walks constant-speed segments starting at 0, each lasting until the next speed
            // change or the end, and adds each segment's length divided by its speed; for
            // 10_000_000 µs at speed 2 until 4_000_000 and speed 1 after that, the total is
            // 2_000_000 + 6_000_000 = 8_000_000.
            while (segmentStartTimeUs < unscaledDurationUs) {

                var nextSpeedChangeTimeUs =
                    speedProvider.getNextSpeedChangeTimeUs(segmentStartTimeUs)
                // TIME_UNSET means there is no later change, so the segment runs to the end.
                if (nextSpeedChangeTimeUs == C.TIME_UNSET) {
                    nextSpeedChangeTimeUs = Long.MAX_VALUE
                }

                val segmentEndTimeUs = min(nextSpeedChangeTimeUs, unscaledDurationUs)

                val speed = speedProvider.getSpeed(segmentStartTimeUs)
                duration += (segmentEndTimeUs - segmentStartTimeUs).toDouble() / speed

                segmentStartTimeUs = segmentEndTimeUs
            }

            // Fractional parts add up as doubles and are floored only once at the end; a duration
            // of 0 or less skips the loop and gives 0.
            return floor(duration).toLong()

        }
    }




}
