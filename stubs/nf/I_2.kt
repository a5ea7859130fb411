// Stand-in for an obfuscated Kotlin collections facade that R8 renamed (not in any served artifact):
// g = mapOf (the face-style model list builds its key-to-file map with it).
package nf

object I_2 {
    @JvmStatic fun <K, V> g(vararg pairs: Pair<K, V>): Map<K, V> = mapOf(*pairs)
}
