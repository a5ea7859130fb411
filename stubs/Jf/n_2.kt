// Stand-in for an obfuscated Kotlin text facade that R8 renamed and merged a small app helper into
// (not in any served artifact): l = contains(ignoreCase), r = replace, s = replaceFirst(token, ""),
// n = is the "content" scheme.
package Jf

object n_2 {
    @JvmStatic fun l(text: String?, other: String, ignoreCase: Boolean): Boolean =
        text != null && text.contains(other, ignoreCase)
    @JvmStatic fun r(text: String, oldValue: String, newValue: String): String = text.replace(oldValue, newValue)
    @JvmStatic fun s(text: String, token: String): String = text.replaceFirst(token, "")
    @JvmStatic fun n(scheme: String?): Boolean = scheme == "content"
}
