// Stand-in for kotlinx.coroutines' internal Symbol under the name R8 gave it (not in any served
// artifact): a named marker object compared by identity.
package Qf

class y_2(val symbol: String, @Suppress("UNUSED_PARAMETER") flags: Int) {
    override fun toString(): String = "<$symbol>"
}
