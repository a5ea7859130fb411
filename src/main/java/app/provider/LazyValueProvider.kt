package app.provider

/** Gives two values built on demand: the main one and an alternate one. */
interface LazyValueProvider {
    fun computeValue(): Any?
    fun computeAlternateValue(): Any?
}
