package kotlinutil

/** Holds Kotlin's Unit for callers that return it by this name. */
object UnitValue {
    @JvmField
    val VALUE: kotlin.Unit = kotlin.Unit
}
