/*
 * Implements several callback interfaces in one class. b takes a message of a key and a value
 * string, stores them through StorageManager and replies. The reply is a one-item list holding
 * null on success, or ErrorReporter's description when storing throws. apply returns a
 * CuesWithTiming's start time in microseconds. The companion holds string concatenation, index
 * formatting and warning-log helpers.
 */
package ui.bridge

import activitytrack.ErrorReporter
import activitytrack.StorageManager
import androidx.fragment.app.Fragment
import androidx.media3.common.FlagSet
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Log
import androidx.media3.extractor.text.CuesWithTiming

class StorageMessageHandler : af.c_2.c_3<Any?>, ListenerSet.IterationFinishedEvent<Any>, ka.d_2<Any?, Any?> {
	override fun invoke(listener: Any, flags: FlagSet) {
		listener as m4.b_2
	}

	override fun apply(input: Any?): Any? {
		return (input as CuesWithTiming).startTimeUs
	}

	override fun b(
		message: Any?,
		reply: af.b_2<Any?>
	) {
		// These casts sit outside the try, so a message that is not a list of at least two strings
		// throws here and no reply is sent.
		val args = message as List<Any?>
		val key = args[0] as String
		val value = args[1] as String
		val wrapped: List<Any?> = try {
			StorageManager.instance.put(key, value)
			listOf(null)
		} catch (e: Throwable) {
			ErrorReporter.describeError(e)
		}
		reply.a(wrapped)
	}

	companion object {
		fun concatWithObject(
			prefix: String,
			obj: Fragment?,
			suffix: String
		): String {
			return prefix + obj + suffix
		}

		fun concatStrings(
			left: String,
			right: String
		): String {
			return left + right
		}

		fun appendParts(
			outerIndex: Int,
			innerIndex: Int,
			separator: String,
			suffix: String,
			out: StringBuilder
		) {
			out.append(outerIndex).append(separator).append(innerIndex).append(suffix)
		}

		fun logMessage(
			prefix: String,
			message: String,
			tag: String
		) {
			Log.w(
				tag,
				"$prefix$message"
			)
		}
	}
}
