/*
 * Counts down the wait before the next query, sharing two mutable refs with its creator: `tickRef`
 * holds the timer's last remaining time and `nextTimeRef` the remaining wait. Each one-second tick
 * subtracts the elapsed time from the wait, which wraps back to `defaultIntervalMs` at zero. The
 * tick then stores the wait in the repository, in preferences and in the helper cache, and reports
 * it to the process listeners.
 */
package app.facestyle

import android.os.CountDownTimer
import app.device.PreferenceKeys
import app.prefs.PhotoPrefRepository
import kotlin.jvm.internal.Ref

class ProcessCountDownTimer(
	private val tickRef: Ref.LongRef,
	private val nextTimeRef: Ref.LongRef,
	private val avatarTask: PhotoPrefRepository
) : CountDownTimer(tickRef.element, 1_000L) {

	/**
	 * When the timer ends, the service flag is enabled again and listeners are told
	 * `onNetworkChanged(false)`.
	 */
	override fun onFinish() {
		FaceStyleProcessingHelper.serviceEnabled = true
		FaceStyleProcessingHelper.log("onFinish")

		FaceStyleProcessingHelper.processListeners.forEach {
			it.onNetworkChanged(false)
		}
	}

	override fun onTick(millisUntilFinished: Long) {
		// This is the time elapsed since the previous tick. Example: `tickRef` 10000, tick 9000
		// gives a diff of 1000, so a wait of 2500 becomes 1500, while a wait of 500 is clamped to
		// 0 and then reset.
		val diff = tickRef.element - millisUntilFinished
		tickRef.element = millisUntilFinished
		nextTimeRef.element = (nextTimeRef.element - diff).coerceAtLeast(0L)

		if (nextTimeRef.element == 0L) {
			nextTimeRef.element = FaceStyleProcessingHelper.defaultIntervalMs
		}

		val updatedValue = nextTimeRef.element
		avatarTask.avatarQueryTime = updatedValue

		// The key "pl_avatar_aqt" persists the remaining wait across restarts.
		PreferenceKeys.putLong(
			store = PreferenceKeys.getInstance(avatarTask.appContext),
			key = "pl_avatar_aqt",
			value = updatedValue
		)

		FaceStyleProcessingHelper.cachedTimeMs = nextTimeRef.element
		FaceStyleProcessingHelper.log("onTick nextTime=${nextTimeRef.element}")

		FaceStyleProcessingHelper.processListeners.forEach {
			it.onTimeUpdated(nextTimeRef.element)
		}
	}
}
