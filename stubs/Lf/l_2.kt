// Stand-in for kotlinx.coroutines' CancellableContinuation under the name R8 gave it (not in any
// served artifact).
package Lf

typealias l_2<T> = kotlinx.coroutines.CancellableContinuation<T>
