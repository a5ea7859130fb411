/*
 * Under the manager's render mutex, reads the helper's result bitmap and, only when the shared
 * result holds a multiple-auto result, commits that bitmap as a history step and returns the
 * result's options.
 */
package retouch

import ai.photo.enhancer.photoclear.beautylib.BeautyHelper
import edit.EditHistory as History
import java.util.concurrent.atomic.AtomicReference

class ApplyBeautifyAutoLambda(
    private val manager: RetouchManager,
    private val result: AtomicReference<RetouchManager.TaskResult?>,
    private val width: Int,
    private val height: Int,
    private val trim: String,
    private val base: String,
    private val task: History.Entry
) {

    suspend operator fun invoke(): List<Any?> {
        val mutex = this.manager.renderMutex
        mutex.lock()
        try {
            val helper: BeautyHelper = this.manager.currentHelper()
            val resultBitmap = helper.getResultBitmap(true)
            // Any other or null result returns an empty list and commits nothing, though the
            // bitmap has already been read.
            if (result.get() !is RetouchManager.TaskResult.MultipleAutoResult) {
                return emptyList<Any>()
            }
            this.manager.commitStep(
                width,
                height,
                trim,
                base,
                task,
                resultBitmap
            )
            return (result.get() as RetouchManager.TaskResult.MultipleAutoResult).options
        } finally {
            // Being in finally, the unlock also runs on the early return or a failing commit.
            mutex.unlock(null)
        }
    }
}
