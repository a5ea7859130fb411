// Stand-in for an obfuscated Kotlin collections facade that R8 renamed (not in any served artifact),
// as the purchase code still calls it: B = first, D = firstOrNull.
package nf

object v_2 {
    @JvmStatic fun <T> B(list: List<T>): T = list.first()
    @JvmStatic fun <T> D(list: List<T>): T? = list.firstOrNull()
}
