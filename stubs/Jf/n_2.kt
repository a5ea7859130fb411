// Stand-in for an obfuscated Kotlin text facade that R8 renamed and merged a small app helper into
// (not in any served artifact): n = is the "content" scheme.
package Jf

object n_2 {
    @JvmStatic fun n(scheme: String?): Boolean = scheme == "content"
}
