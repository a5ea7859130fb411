/*
 * Formats durations as hours:minutes:seconds and measures the time left in the first day since a
 * stored first-launch time.
 */
package app.media2

import android.content.Context
import app.prefs.PhotoPrefRepository
import network.NumberPadder
import clock.MonotonicClock

internal fun formatDuration(durationMs: Long): String {
    val hours   = durationMs / (1000L * 60 * 60)
    val minutes = durationMs / (1000L * 60) % 60
    // For example, 3,725,000 ms gives hours 1, minutes 62 % 60 = 2 and seconds 3,725 % 60 = 5.
    // Hours never wrap, so 90 hours stays 90.
    val seconds = durationMs /  (1000) % 60

    val hrsStr = if (hours < 10)   NumberPadder.pad(hours, "0")  else hours.toString()
    val minStr = if (minutes < 10) NumberPadder.pad(minutes, "0") else minutes.toString()
    val secStr = if (seconds < 10) NumberPadder.pad(seconds, "0") else seconds.toString()

    return "$hrsStr" + ":" + "$minStr" + ":" + "$secStr"
}

internal fun millisUntilNextDay(context: Context): Long {
    val currentTime = MonotonicClock.now()
    // The result goes negative once more than a day has passed since first launch.
    return 24 * 60 * 60 * 1000 - (currentTime - getFirstLaunchTime(context))
}

internal fun getFirstLaunchTime(context: Context): Long {
    val repository = PhotoPrefRepository.getInstance(context)
    var firstLaunchTime = repository.loadInstallTimestamp()
    // A stored 0 counts as never saved, so the current time is stored and returned.
    if (firstLaunchTime == 0L) {
        firstLaunchTime = MonotonicClock.now()
        repository.saveInstallTimestamp(firstLaunchTime)
    }
    return firstLaunchTime
}
