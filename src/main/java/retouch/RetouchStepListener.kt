package retouch

import app.cache.BeautifyStepManager

/** Told of the retouch steps as the manager applies them, of the selected step index, and when the work is done. */
interface RetouchStepListener {
    fun onStepApplied(step: BeautifyStepManager.Step)

    fun onSelectedIndexChanged(index: Int)

    fun onDone()
}
