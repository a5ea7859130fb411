// Stand-ins for recyclerview's obfuscated names of its public classes (not in the served
// recyclerview artifact): A_2 = LinearSnapHelper, A = PagerSnapHelper, i_2 = DefaultItemAnimator.
package androidx.recyclerview.widget

typealias A_2 = LinearSnapHelper
typealias A = PagerSnapHelper
typealias i_2 = DefaultItemAnimator
