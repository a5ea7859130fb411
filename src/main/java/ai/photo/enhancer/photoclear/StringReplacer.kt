/*
 * Replaces every occurrence of old in text with new, matching case exactly.
 */
package ai.photo.enhancer.photoclear

object StringReplacer {
    fun replace(text: String, old: String, new: String): String = text.replace(old, new)
}
