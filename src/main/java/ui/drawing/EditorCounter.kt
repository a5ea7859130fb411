/*
 * Mutable Int holder; @JvmField exposes value as a plain Java field.
 */
package ui.drawing

internal class EditorCounter {
    @JvmField
    var value: Int = 0
}
