package attribution

import java.util.concurrent.atomic.AtomicInteger

/**
 * Fetch state of the remote config that the launch screen's countdown waits on: -1 not started,
 * 0 fetching, 1 fetched.
 */
object XorDecodeState {
    @JvmStatic
    val lazyState: Lazy<AtomicInteger> = lazy { AtomicInteger(-1) }

    @JvmStatic
    fun currentState(): Int = lazyState.value.get()
}
