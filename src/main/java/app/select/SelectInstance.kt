/*
 * Declares handle registration and token-based resumption reporting whether it succeeded.
 */
package app.select

interface SelectInstance<in R> {
    fun registerHandle(handle: Unit)

    fun tryResume(token: Any, internalResult: Any?): Boolean
}
