// Stand-in for kotlinx.coroutines' cancel handler under the name R8 gave it (not in any served
// artifact): told the cause when the owner is cancelled.
package Lf

interface i_2 {
    fun a(cause: Throwable?)
}
