/*
 * Holds a constant zero field and four eagerly created ThreadLocal slots.
 */
package app.util2

object ThreadLocals {

    @JvmField
    val durationChecks: Int = 0

    internal val threadLocals = Array(4) { ThreadLocal<Any>() }

}
