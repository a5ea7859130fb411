/*
 * Exposes one shared, stateless instance as a static JVM field.
 */
package app.graphics

class Singleton {
    companion object {
        @JvmField
        val instance = Singleton()
    }
}
