/*
 * Wraps a Waiter; its string form shows the wrapped waiter.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_SUPER_INTERFACE") // kotlinx.coroutines internals
package channel

import kotlinx.coroutines.Waiter

class WaiterEB(
    @JvmField val waiter: Waiter
) {
    override fun toString(): String = "WaiterEB($waiter)"
}
