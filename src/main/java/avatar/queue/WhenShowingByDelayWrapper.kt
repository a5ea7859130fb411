package avatar.queue

import androidx.lifecycle.I_2
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun whenShowingByDelayWrapper(fragment: AiAvatarQueueFragment, block: suspend () -> Unit) {
    I_2.a(fragment) {
        // Waits one second, then runs the block only if the coroutine was not cancelled meanwhile.
        delay(1000)
        if (isActive) {
            I_2.a(fragment) {
                block()
            }
        }
    }
}
