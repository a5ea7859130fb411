// Stand-in for kotlinx.coroutines' internal Segment under the name R8 gave it (not in any served
// artifact): one block of cells of a concurrent linked list.
package Qf

abstract class v_2<S : v_2<S>>(val id: Long)
