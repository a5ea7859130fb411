package ai.photo.enhancer.photoclear

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Work tied to a screen's lifecycle: it waits until the screen is in front and ends with it. */
class ActivityScope private constructor(private val owner: LifecycleOwner) {

    @Suppress("DEPRECATION")
    fun launchWhenActive(block: suspend CoroutineScope.() -> Unit): Job =
        owner.lifecycleScope.launchWhenResumed(block)

    companion object {
        fun from(owner: LifecycleOwner): ActivityScope = ActivityScope(owner)
    }
}
