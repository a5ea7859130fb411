/*
 * Fades a view in over 500 ms, waits, then fades it out over 500 ms and sets it GONE. The function
 * returns as soon as the fade-out starts. The class wraps this sequence as a suspend
 * (CoroutineScope) -> Unit block.
 */
package app.media2

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun showJudgeToast(view: View) {
    // Show
    view.visibility = View.VISIBLE
    // Alpha is reset to 0 so the fade-in starts from transparent. Because the delay counts from
    // the start of the fade-in, the view stays fully opaque for about 500 ms.
    view.alpha = 0f
    view.animate()
        .alpha(1f)
        .setDuration(500L)
        .start()

    // Wait
    delay(1000L)

    // Hide
    view.animate().cancel()
    view.animate()
        .alpha(0f)
        .setDuration(500L)
        .withEndAction {
            view.visibility = View.GONE
        }
        .start()
}

/** [showJudgeToast] on [view] as a block for a launch. */
class ShowJudgeToastCoroutine(private val view: View) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = showJudgeToast(view)
}
