// Stand-in for kotlinx.coroutines' Waiter under the name R8 gave it (not in any served artifact):
// something suspended in a cell of a segment, told where it waits.
package Lf

interface Y0_2 {
    fun c(segment: Qf.v_2<*>, index: Int)
}
