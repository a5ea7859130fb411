/*
 * Makes a new instance of the given class on each create call through its no-argument constructor.
 */
package ui.subsampling

class ReflectiveFactory<T>(private val clazz: Class<out T>) : Factory<T> {

    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun create(): T {
        return clazz.newInstance()
    }
}
