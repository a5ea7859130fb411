package edit

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withTimeout

/**
 * Runs submitted tasks with at most [workers] at a time, in submission order. A task submitted
 * with [submit]'s flag set may be replaced: it is skipped (unsuccessful, no value) when a newer
 * task with the same input type was submitted while it waited. cancel() skips every task still
 * waiting.
 */
class TaskQueue<I : Any, R : Any>(workers: Int) {

    class Outcome<R>(val success: Boolean, val value: R?)

    private val permits = Semaphore(workers)
    private val pending = AtomicInteger(0)
    private val ticketCounter = AtomicLong()
    private val latestTicket = ConcurrentHashMap<Class<*>, Long>()
    private val pendingNames = CopyOnWriteArrayList<String>()
    @Volatile
    private var cancelledUpTo = 0L

    suspend fun submit(input: I, force: Boolean, block: suspend (CoroutineScope) -> R?): Outcome<R> {
        val ticket = ticketCounter.incrementAndGet()
        latestTicket.merge(input.javaClass, ticket) { a, b -> maxOf(a, b) }
        val name = input.toString()
        pending.incrementAndGet()
        pendingNames.add(name)
        try {
            return permits.withPermit {
                if (ticket <= cancelledUpTo || (force && latestTicket[input.javaClass] != ticket)) {
                    Outcome(false, null)
                } else {
                    val value = coroutineScope { block(this) }
                    Outcome(value != null, value)
                }
            }
        } finally {
            pending.decrementAndGet()
            pendingNames.remove(name)
        }
    }

    /** Waits until no task is queued or running; throws TimeoutCancellationException after [timeoutMs]. */
    suspend fun awaitIdle(timeoutMs: Long) {
        withTimeout(timeoutMs) {
            while (pending.get() > 0) delay(10)
        }
    }

    fun pendingTasks(): List<String> = pendingNames.toList()

    /** Tasks submitted so far and not yet started are skipped. */
    fun cancel() {
        cancelledUpTo = ticketCounter.get()
    }
}
