// Stand-in for kotlinx.coroutines' internal operation descriptor under the name R8 gave it (not in
// any served artifact): a transient state that readers wait to see replaced.
package Lf

abstract class j_2
