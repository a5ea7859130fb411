// Stand-in for an obfuscated Kotlin io facade (kotlin.io FilesKt) that R8 renamed (not in any served
// artifact): a = copyTo (without overwriting), b = deleteRecursively.
package yf

import java.io.File

object g_2 {
    @JvmStatic fun a(source: File, target: File): File = source.copyTo(target)
    @JvmStatic fun b(file: File): Boolean = file.deleteRecursively()
}
