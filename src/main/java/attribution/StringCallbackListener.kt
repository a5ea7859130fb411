/*
 * Completion listener for a string Task: on success it passes the result, or "" when null, to the
 * callback; failed tasks are ignored and exceptions are printed.
 */
package attribution

import app.imaging.sticker.StickerViewPredicate
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class StringCallbackListener(
    private val callback: StickerViewPredicate,
) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        try {
            if (task.isSuccessful) {
                callback(task.result?.toString() ?: "")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
