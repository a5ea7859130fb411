/*
 * Runs the block only after the fragment stays resumed through a one-second delay, and checks the
 * resumed state again before running it.
 */
package avatar.queue

import androidx.lifecycle.whenResumed
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun whenShowingByDelayWrapper(fragment: AiAvatarQueueFragment, block: suspend () -> Unit) {
    fragment.whenResumed {
        delay(1000)
        if (isActive) {
            fragment.whenResumed {
                block()
            }
        }
    }
}
