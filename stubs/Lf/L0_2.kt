// Stand-in for kotlinx.coroutines' Job under the name R8 gave it (not in any served artifact).
package Lf

typealias L0_2 = kotlinx.coroutines.Job
