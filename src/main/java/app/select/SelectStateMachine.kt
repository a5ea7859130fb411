/*
 * A lock-free state machine whose single volatile state field changes only by compare-and-set
 * through stateUpdater. It starts at STATE_REG. tryComplete adds each caller's value to an
 * immutable list of registrations. a moves the state to STATE_CANCELLED unless it is already
 * completed. tryResume reports success only when tryComplete registered the token.
 */
package app.select

import Lf.Y0_2
import Lf.i_2
import Lf.j_2
import Qf.v_2
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class SelectStateMachine<R> : i_2, SelectInstance<R>,
    Y0_2 {
    companion object {
        /**
         * The field name must match the declared backing field exactly, because the updater finds
         * it reflectively and throws during class initialization otherwise.
         */
        val stateUpdater: AtomicReferenceFieldUpdater<SelectStateMachine<*>, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(
                SelectStateMachine::class.java,
                Any::class.java,
                "state\$volatile"
            )

    }

    /**
     * Holds one of the STATE_* symbols, a list of registered objects, or a [Done] marker.
     */
    @Volatile
    private var `state$volatile`: Any? = STATE_REG

    /**
     * Loops until it either sees STATE_COMPLETED or swaps the state it read for STATE_CANCELLED,
     * discarding any registration list; a failed swap means another thread changed the state, so
     * it rereads.
     */
    override fun a(cause: Throwable?) {
        while (true) {
            val _state = stateUpdater[this]
            if (_state === STATE_COMPLETED) return
            if (stateUpdater.compareAndSet(this, _state, STATE_CANCELLED)) return
        }
    }

    override fun registerHandle(handle: Unit) {

    }

    override fun c(segment: v_2<*>, index: Int) {}

    override fun tryResume(token: Any, internalResult: Any?): Boolean {
        // A cancelled or already completed state gives false.
        return tryComplete(token) == 1
    }

    // 1: registered, 2: cancelled, 3: already completed
    fun tryComplete(idempotent: Any?): Int {
        while (true) {
            val _state = `state$volatile`
            when {
                // Spins without backoff until another thread replaces a j_2 state.
                _state is j_2 -> continue
                _state == STATE_COMPLETED || _state is SelectStateMachine<*>.Done -> return 3
                _state == STATE_CANCELLED -> return 2
                // The first registration turns STATE_REG into a one-element list, e.g.
                // tryComplete(x) gives [x]; if the swap loses a race the loop retries with the new
                // state.
                _state == STATE_REG -> if (stateUpdater.compareAndSet(
                        this,
                        _state,
                        listOf(idempotent)
                    )
                ) {
                    return 1
                }
                _state is List<*> -> {

                    // A new list is built rather than mutating the shared one, so a lost race
                    // leaves it intact; duplicates are kept, e.g. [x] plus x gives [x, x].
                    val newList = (_state as Collection<Any?>) + idempotent

                    if (stateUpdater.compareAndSet(this, _state, newList)) {
                        return 1
                    }
                }
                else -> error("Unexpected state: $_state")
            }
        }
    }

    inner class Done
}
