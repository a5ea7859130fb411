// Stand-in for a kotlinx.coroutines dispatcher type under the name R8 gave it (not in any served
// artifact); the app's merged key lambda only narrows a context element to it.
package Lf

typealias k0_2 = kotlinx.coroutines.CoroutineDispatcher
