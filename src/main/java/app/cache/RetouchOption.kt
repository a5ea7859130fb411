/*
 * Holds a retouch id and intensity, and value reads back the intensity.
 */
package app.cache

data class RetouchOption(val id: Int, val intensity: Int) {
    val value: Int get() = intensity
}
