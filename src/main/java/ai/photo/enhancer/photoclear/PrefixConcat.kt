/*
 * Joins a prefix and a name; a null name is appended as the text "null".
 */
package ai.photo.enhancer.photoclear

object PrefixConcat {
    fun concat(prefix: String, name: String?): String = prefix + name
}
