// Stand-in for an obfuscated Kotlin collections facade that R8 renamed (not in any served artifact):
// d = shuffled (the config decoders use it to mix the order of styles when a switch is off).
package nf

object o_2 {
    @JvmStatic fun <T> d(list: Iterable<T>): List<T> = list.shuffled()
}
