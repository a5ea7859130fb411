package app.iap2

import ai.photo.enhancer.photoclear.RPhotoCompareView
import androidx.datastore.preferences.protobuf.n0_2
import androidx.media3.extractor.text.CuesWithTiming
import app.enhancer.net.DataCallback
import la.F_2
import la.X_2
import la.z_2
import photo.tile.TileListener
import ui.compare.ImageCompareView
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

// data is a cue list, a continuation or a compare view, depending on which role is used
class KeyframeIndex(val data: Any) : TileListener, DataCallback,
    x4.a_2 {

    /**
     * The default role is an empty cue list, kept sorted by startTimeUs.
     */
    constructor() : this(ArrayList<CuesWithTiming>())

    /**
     * Returns X_2.e before the first cue's startTimeUs, or once time reaches the preceding cue's
     * endTimeUs. Otherwise returns that cue's cues. An endTimeUs of -9223372036854775807L
     * (Long.MIN_VALUE + 1) is never reached.
     */
    override fun a(time: Long): z_2<*> {
        val index = firstIndexStartingAfter(time)
        if (index == 0) {
            return X_2.e
        }
        val cuesList = data as ArrayList<CuesWithTiming>
        val cues = cuesList[index - 1]
        return if (cues.endTimeUs != -9223372036854775807L && time >= cues.endTimeUs) X_2.e else cues.cues
    }

    /**
     * Returns the nearest boundary at or before time. With cues (startTimeUs=0, endTimeUs=5) and
     * (startTimeUs=10), time 7 gives 5 and time 3 gives 0.
     */
    override fun b(time: Long): Long {
        val cuesList = data as ArrayList<CuesWithTiming>
        if (cuesList.isEmpty() || time < cuesList[0].startTimeUs) {
            return -9223372036854775807L
        }
        for (i in 1 until cuesList.size) {
            val start = cuesList[i].startTimeUs
            if (time == start) {
                return start
            }
            if (time < start) {
                val previous = cuesList[i - 1]
                val previousEnd = previous.endTimeUs
                return if (previousEnd == -9223372036854775807L || previousEnd > time) {
                    previous.startTimeUs
                } else {
                    previousEnd
                }
            }
        }
        val last = F_2.a(cuesList) as CuesWithTiming
        val lastEnd = last.endTimeUs
        return if (lastEnd == -9223372036854775807L || time < lastEnd) {
            last.startTimeUs
        } else {
            lastEnd
        }
    }

    /**
     * Returns the next boundary after time. With (startTimeUs=0, endTimeUs=5) and (startTimeUs=10),
     * time 3 gives 5 and time 7 gives 10. Past the last bound, or on an empty list, it returns
     * Long.MIN_VALUE.
     */
    override fun c(time: Long): Long {
        val cuesList = data as ArrayList<CuesWithTiming>
        if (cuesList.isEmpty()) {
            return Long.MIN_VALUE
        }
        if (time < cuesList[0].startTimeUs) {
            return cuesList[0].startTimeUs
        }
        for (i in 1 until cuesList.size) {
            val cues = cuesList[i]
            if (time < cues.startTimeUs) {
                val previousEnd = cuesList[i - 1].endTimeUs
                val start = cues.startTimeUs
                return if (previousEnd == -9223372036854775807L || previousEnd <= time || previousEnd >= start) start else previousEnd
            }
        }
        val lastEnd = (F_2.a(cuesList) as CuesWithTiming).endTimeUs
        return if (lastEnd != -9223372036854775807L && time < lastEnd) lastEnd else Long.MIN_VALUE
    }

    override fun clear() {
        (data as ArrayList<CuesWithTiming>).clear()
    }

    /**
     * Inserts the cue in startTimeUs order, after any existing entries with an equal startTimeUs.
     * Returns true only if the cue covers time and no existing cue with a larger startTimeUs has
     * it at or before time.
     */
    override fun d(cues: CuesWithTiming, time: Long): Boolean {
        val start = cues.startTimeUs
        n0_2.b(start != -9223372036854775807L)
        var activeNow = start <= time && (cues.endTimeUs == -9223372036854775807L || time < cues.endTimeUs)
        val cuesList = data as ArrayList<CuesWithTiming>
        for (i in cuesList.size - 1 downTo 0) {
            if (start >= cuesList[i].startTimeUs) {
                cuesList.add(i + 1, cues)
                return activeNow
            }
            if (cuesList[i].startTimeUs <= time) {
                activeNow = false
            }
        }
        cuesList.add(0, cues)
        return activeNow
    }

    /**
     * Drops cues whose startTimeUs is at or before time. The last such cue is kept while its
     * endTimeUs is -9223372036854775807L or not before time. With (0, 5) and (10, 20), time 12
     * removes only the first cue, and time 3 removes nothing.
     */
    override fun g(time: Long) {
        val index = firstIndexStartingAfter(time)
        if (index == 0) {
            return
        }
        val cuesList = data as ArrayList<CuesWithTiming>
        val previousEnd = cuesList[index - 1].endTimeUs
        val end = if (previousEnd == -9223372036854775807L || previousEnd >= time) index - 1 else index
        cuesList.subList(0, end).clear()
    }

    /**
     * Returns 0 when the first cue's startTimeUs already exceeds time. Returns the list size when
     * no cue's startTimeUs exceeds time.
     */
    fun firstIndexStartingAfter(time: Long): Int {
        val cuesList = data as ArrayList<CuesWithTiming>
        for (i in 0 until cuesList.size) {
            if (time < cuesList[i].startTimeUs) {
                return i
            }
        }
        return cuesList.size
    }

    /**
     * In the continuation role this and onFailure each resume it. A continuation can be resumed
     * only once.
     */
    override fun onSuccess2(jsonString: String) {
        (data as Continuation<String>).resume(jsonString)
    }

    /**
     * In the compare-view role, a pending image is flagged and committed now if the view is ready.
     * Without a pending image, the view just redraws.
     */
    override fun onTileLoaded() {
        val compareManager = data as RPhotoCompareView
        if (compareManager.pendingImage != null) {
            compareManager.hasPendingUpdate = true
            if (compareManager.isReady) {
                ImageCompareView.commitPendingImages(compareManager)
            }
        } else {
            compareManager.invalidate()
        }
    }

    override fun onFailure(e: Exception) {
        (data as Continuation<String>).resumeWithException(e)
    }
}
