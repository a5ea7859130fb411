// Stand-in for an obfuscated Kotlin text facade (kotlin.text StringsKt) that R8 renamed (not in any
// served artifact): R = substringAfterLast(delimiter), E = isBlank, I = substringAfter(delimiter).
package Jf

object r_2 {
    @JvmStatic fun R(text: String, delimiter: String): String = text.substringAfterLast(delimiter)
    @JvmStatic fun E(text: CharSequence): Boolean = text.isBlank()
    @JvmStatic fun I(text: String, delimiter: String): String = text.substringAfter(delimiter)
}
