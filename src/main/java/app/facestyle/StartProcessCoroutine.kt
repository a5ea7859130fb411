/*
 * Starts `runLoop` for the task at status 4, with the network and delay check enabled only when
 * `delay` is positive.
 */
package app.facestyle

internal suspend fun startProcessCoroutine(task: FaceStyleProcessingHelper.FaceStyleProcessData, delay: Int) {
	// A zero or negative delay turns off the network and delay check.
	val hasDelay = delay > 0
	FaceStyleProcessingHelper.runLoop(
		processId = task.processId,
		status = 4,
		checkNetworkAndDelayTime = hasDelay
	)
}
