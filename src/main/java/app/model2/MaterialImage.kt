/*
 * Pairs a material image key with its size as a Long.
 */
package app.model2

data class MaterialImage(val key: String, val size: Long)
