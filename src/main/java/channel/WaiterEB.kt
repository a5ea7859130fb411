package channel

import kotlinx.coroutines.Waiter

/**
 * Holder that marks a waiter, keeping it apart from plain element values.
 */
class WaiterEB(
    @JvmField val waiter: Waiter
) {
    override fun toString(): String = "WaiterEB($waiter)"
}
