/*
 * Restarts the query countdown for a process. It cancels the timer kept in `lastState` and records
 * the process id on the repository object and under "pl_avatar_pid". It then seeds the cached time
 * and the listeners with the resolved interval. Finally it starts a `ProcessCountDownTimer` that
 * shares the `newTiming` ref, and stores it in `lastState`.
 */
package app.facestyle

import app.device.PreferenceKeys
import app.prefs.PhotoPrefRepository
import base.AppContext
import kotlin.jvm.internal.Ref

internal fun toStartTimer(processId: Long) {
	// The old timer is cancelled first, so a missing context below leaves no timer running.
	FaceStyleProcessingHelper.lastState?.cancel()

	val provider = PhotoPrefRepository.providerInstance
	val context = AppContext.instance ?: return

	val task = provider.getInstance(context)
	val newTiming = Ref.LongRef()
	newTiming.element = FaceStyleProcessingHelper.resolveInterval(processId)

	task.avatarProcessId = processId
	PreferenceKeys.putLong(
		PreferenceKeys.getInstance(task.appContext),
		"pl_avatar_pid",
		processId
	)

	FaceStyleProcessingHelper.serviceEnabled = false
	FaceStyleProcessingHelper.cachedTimeMs = newTiming.element

	FaceStyleProcessingHelper.processListeners.forEach {
		it.onTimeUpdated(newTiming.element)
	}

	// This value is both the timer's total length and its first `tickRef`, so the first tick's
	// diff measures the time since start.
	val nextState = Ref.LongRef().apply {
		this.element = Long.MAX_VALUE
	}

	FaceStyleProcessingHelper.lastState =
		ProcessCountDownTimer(
			tickRef = nextState,
			nextTimeRef = newTiming,
			avatarTask = task
		).start()
}
