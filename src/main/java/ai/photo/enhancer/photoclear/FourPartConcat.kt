/*
 * Joins four strings in the given order, with no separator.
 */
package ai.photo.enhancer.photoclear

object FourPartConcat {
    fun concat(a: String, b: String, c: String, d: String): String = a + b + c + d
}
