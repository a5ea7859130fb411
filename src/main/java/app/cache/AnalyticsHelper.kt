/*
 * Holds helper functions for building bundle and map entries, plus two callbacks. apply turns a
 * CuesWithTiming into its duration in microseconds. b handles one incoming message: it takes the
 * first element of the message list as a String key and looks it up through
 * FlutterBridge.ChannelHandler. It then passes either a one-element list with the value or the
 * error description to reply.
 */
package app.cache

import activitytrack.ErrorReporter
import activitytrack.FlutterBridge
import android.os.Bundle
import androidx.media3.extractor.text.CuesWithTiming
import com.google.android.gms.ads.internal.zzt

internal class AnalyticsHelper : af.c_2.c_3<Any?>, ka.d_2<Any?, Any?> {
    companion object {
        fun putTimestamp(
            diff: Bundle,
            prefix: String
        )
        {
            // Stores the long value under the key prefix, replacing any value already under that
            // key.
            diff.putLong(prefix, zzt.zzk().b());
        }
        fun concat(
            durationKey: String,
            importanceEnum: String,
            importanceStartsAt0: String
        ): String
        {
            // Joins the three strings in argument order with no separator.
            return durationKey + importanceEnum + importanceStartsAt0


        }
        fun putPair(
            lastImportance: Int,
            lastImportanceRecorded: HashMap<String, Int>,
            importanceName: String,
            importanceStartsAt0: Int,
            importanceEnumName: String
        )
        {
            // If importanceName equals importanceEnumName, the second put overwrites the first.
            lastImportanceRecorded.put(importanceName, lastImportance)
            lastImportanceRecorded.put(importanceEnumName, importanceStartsAt0)
        }

    }
    override fun apply(p1: Any?): Any? {
         // Throws ClassCastException if p1 is not a CuesWithTiming.
         return (p1 as CuesWithTiming).durationUs
    }

    override fun b(
        message: Any?,
        reply: af.b_2<Any?>
    ) {
        val channelHandler = FlutterBridge.ChannelHandler
       // Throws ClassCastException if message is not a list, and IndexOutOfBounds if it is empty.
       val list = message as List<*>
        val key = list[0] as String
        // Any Throwable from the lookup, including errors, is turned into the value from
        // ErrorReporter.describeError instead of propagating.
        val proceedQueryMapReturnEnum = try {
            listOf(channelHandler.getValue(key))
        } catch (e: Throwable) {
            ErrorReporter.describeError(e)
        }
        reply.a(proceedQueryMapReturnEnum)
    }


}
