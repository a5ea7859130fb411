// Stand-in for a kotlinx.coroutines job type under the name R8 gave it (not in any served artifact);
// the app only keeps a reference to an animation's job in it.
package Lf

typealias t0_2 = kotlinx.coroutines.Job
