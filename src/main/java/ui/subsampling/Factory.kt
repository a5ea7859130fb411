/*
 * Creates instances of T; implementations may fail with reflective instantiation errors.
 */
package ui.subsampling

interface Factory<T> {
    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun create(): T
}
